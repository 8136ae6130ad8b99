/*
 * Keeps the wallpaper list in a two-column SQLite table, an integer key and an image value, using
 * Android's open-helper lifecycle. addWallpaper and createWallpaperDefault write rows, while
 * countWallpaper and getAllWallpaper read them. Each method gets its own database handle from the
 * helper. createWallpaperDefault feeds 75 fixed image resources through addWallpaper one at a
 * time, and getAllWallpaper turns each row back into a WallpaperModel. A version change drops the
 * table and recreates it empty, so stored rows do not survive an upgrade.
 */
package cyralia.com.vna.mydatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cyralia.com.vna.hiddencamera.R;
import cyralia.com.vna.model.WallpaperModel;

import java.util.ArrayList;

public class DbWallpaper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "my_wallpaper";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops the table and
     * recreates it empty, so seeded rows are gone until something writes them again.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String TABLE_WALLPAPER = "wallpaper";
    private static final String WALLPAPER_ID = "id_wallpaper";
    /**
     * Declared TEXT, so the int image values written by addWallpaper are stored as digit strings
     * and must be read back with Integer.parseInt.
     */
    private static final String WALLPAPER_IMG_STD = "img_wallpaper_std";

    public DbWallpaper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes used in getAllWallpaper: 0 is the key and 1
        // is the image value. As an INTEGER PRIMARY KEY, the key aliases the SQLite rowid, so it
        // is filled in when an insert leaves it out.
        String sql_wallpaper = "CREATE TABLE " + TABLE_WALLPAPER + "(" +
                WALLPAPER_ID + " INTEGER PRIMARY KEY," +
                WALLPAPER_IMG_STD + " TEXT" +
                ")";
        db.execSQL(sql_wallpaper);
    }

    //Hàm này dùng để hủy và tạo lại table khi chạy
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop table nếu tồn tại
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLPAPER);

        // createWallpaper table again
        onCreate(db);
    }

    /**
     * Inserts one row holding only the image value. The model's id is not written, so SQLite picks
     * the key as one more than the largest present key, e.g. 1 on an empty table, then 2, 3 and so
     * on.
     */
    public void addWallpaper(WallpaperModel wallpaperModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(WALLPAPER_IMG_STD, wallpaperModel.getImgWallpaperStandard());

        // insert row
        db.insert(TABLE_WALLPAPER, null, cv);
        // Closing here means every call opens and closes the database, so a batch such as the 75
        // defaults pays that cost once per row.
        db.close();
    }

    //Đếm số wallpaper
    public int countWallpaper() {
        // Loads every row only so the cursor can report how many there are; an empty table gives
        // 0.
        String sql = "SELECT *FROM " + TABLE_WALLPAPER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();

        cursor.close();

        return count;
    }


    /**
     * Builds a new list with one WallpaperModel per row, in the order the query returns them.
     */
    public ArrayList<WallpaperModel> getAllWallpaper() {
        ArrayList<WallpaperModel> mArrWallpaper = new ArrayList<>();

        String sql = "SELECT *FROM " + TABLE_WALLPAPER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // On an empty table moveToFirst is false, so the do-while body never runs and an empty
        // list is returned.
        if (cursor.moveToFirst()) {
            do {
                WallpaperModel item = new WallpaperModel();
                // Column 0 is the key SQLite assigned, turned back into an int through getString
                // and parseInt.
                item.setIdWallpaper(Integer.parseInt(cursor.getString(0)));
                // Column 1 holds the image value as text. A digit string becomes the same int
                // again, while a non-numeric value would throw NumberFormatException.
                item.setImgWallpaperStandard(Integer.parseInt(cursor.getString(1)));

                mArrWallpaper.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The rows are already copied into the list, so closing both here leaves the returned
        // result usable.
        db.close();

        return mArrWallpaper;
    }

    /**
     * Appends the 75 bundled images with ids 1 to 75, in order. Each call adds all of them again,
     * since nothing checks for rows already present. Because addWallpaper drops the id, the stored
     * keys match these ids only when the table starts empty.
     */
    public void createWallpaperDefault() {
        addWallpaper(new WallpaperModel(1, R.drawable.hidden_note_01));
        addWallpaper(new WallpaperModel(2, R.drawable.hidden_note_02));
        addWallpaper(new WallpaperModel(3, R.drawable.hidden_note_03));
        addWallpaper(new WallpaperModel(4, R.drawable.hidden_note_04));
        addWallpaper(new WallpaperModel(5, R.drawable.hidden_note_05));
        addWallpaper(new WallpaperModel(6, R.drawable.hidden_note_06));
        addWallpaper(new WallpaperModel(7, R.drawable.hidden_note_07));
        addWallpaper(new WallpaperModel(8, R.drawable.hidden_note_08));
        addWallpaper(new WallpaperModel(9, R.drawable.hidden_note_09));
        addWallpaper(new WallpaperModel(10, R.drawable.hidden_note_10));
        addWallpaper(new WallpaperModel(11, R.drawable.hidden_note_11));
        addWallpaper(new WallpaperModel(12, R.drawable.hidden_note_12));
        addWallpaper(new WallpaperModel(13, R.drawable.hidden_note_13));
        addWallpaper(new WallpaperModel(14, R.drawable.hidden_note_14));
        addWallpaper(new WallpaperModel(15, R.drawable.hidden_note_15));
        addWallpaper(new WallpaperModel(16, R.drawable.hidden_note_16));
        addWallpaper(new WallpaperModel(17, R.drawable.hidden_note_17));
        addWallpaper(new WallpaperModel(18, R.drawable.hidden_note_18));
        addWallpaper(new WallpaperModel(19, R.drawable.hidden_note_19));
        addWallpaper(new WallpaperModel(20, R.drawable.hidden_note_20));
        addWallpaper(new WallpaperModel(21, R.drawable.hidden_note_21));
        addWallpaper(new WallpaperModel(22, R.drawable.hidden_note_22));
        addWallpaper(new WallpaperModel(23, R.drawable.hidden_note_23));
        addWallpaper(new WallpaperModel(24, R.drawable.hidden_note_24));
        addWallpaper(new WallpaperModel(25, R.drawable.hidden_note_25));
        addWallpaper(new WallpaperModel(26, R.drawable.hidden_note_26));
        addWallpaper(new WallpaperModel(27, R.drawable.hidden_note_27));
        addWallpaper(new WallpaperModel(28, R.drawable.hidden_note_28));
        addWallpaper(new WallpaperModel(29, R.drawable.hidden_note_29));
        addWallpaper(new WallpaperModel(30, R.drawable.hidden_note_30));
        addWallpaper(new WallpaperModel(31, R.drawable.hidden_note_31));
        addWallpaper(new WallpaperModel(32, R.drawable.hidden_note_32));
        addWallpaper(new WallpaperModel(33, R.drawable.hidden_note_33));
        addWallpaper(new WallpaperModel(34, R.drawable.hidden_note_34));
        addWallpaper(new WallpaperModel(35, R.drawable.hidden_note_35));
        addWallpaper(new WallpaperModel(36, R.drawable.hidden_note_36));
        addWallpaper(new WallpaperModel(37, R.drawable.hidden_note_37));
        addWallpaper(new WallpaperModel(38, R.drawable.hidden_note_38));
        addWallpaper(new WallpaperModel(39, R.drawable.hidden_note_39));
        addWallpaper(new WallpaperModel(40, R.drawable.hidden_note_40));
        addWallpaper(new WallpaperModel(41, R.drawable.hidden_note_41));
        addWallpaper(new WallpaperModel(42, R.drawable.hidden_note_42));

        // From 43 on, the image values come from the w_-prefixed resources, and the numbering
        // carries on to a full set of 75 entries.
        addWallpaper(new WallpaperModel(43, R.drawable.w_hidden_note_43));
        addWallpaper(new WallpaperModel(44, R.drawable.w_hidden_note_44));
        addWallpaper(new WallpaperModel(45, R.drawable.w_hidden_note_45));
        addWallpaper(new WallpaperModel(46, R.drawable.w_hidden_note_46));
        addWallpaper(new WallpaperModel(47, R.drawable.w_hidden_note_47));
        addWallpaper(new WallpaperModel(48, R.drawable.w_hidden_note_48));
        addWallpaper(new WallpaperModel(49, R.drawable.w_hidden_note_49));
        addWallpaper(new WallpaperModel(50, R.drawable.w_hidden_note_50));
        addWallpaper(new WallpaperModel(51, R.drawable.w_hidden_note_51));
        addWallpaper(new WallpaperModel(52, R.drawable.w_hidden_note_52));
        addWallpaper(new WallpaperModel(53, R.drawable.w_hidden_note_53));
        addWallpaper(new WallpaperModel(54, R.drawable.w_hidden_note_54));
        addWallpaper(new WallpaperModel(55, R.drawable.w_hidden_note_55));
        addWallpaper(new WallpaperModel(56, R.drawable.w_hidden_note_56));
        addWallpaper(new WallpaperModel(57, R.drawable.w_hidden_note_57));
        addWallpaper(new WallpaperModel(58, R.drawable.w_hidden_note_58));
        addWallpaper(new WallpaperModel(59, R.drawable.w_hidden_note_59));
        addWallpaper(new WallpaperModel(60, R.drawable.w_hidden_note_60));
        addWallpaper(new WallpaperModel(61, R.drawable.w_hidden_note_61));
        addWallpaper(new WallpaperModel(62, R.drawable.w_hidden_note_62));
        addWallpaper(new WallpaperModel(63, R.drawable.w_hidden_note_63));
        addWallpaper(new WallpaperModel(64, R.drawable.w_hidden_note_64));
        addWallpaper(new WallpaperModel(65, R.drawable.w_hidden_note_65));
        addWallpaper(new WallpaperModel(66, R.drawable.w_hidden_note_66));
        addWallpaper(new WallpaperModel(67, R.drawable.w_hidden_note_67));
        addWallpaper(new WallpaperModel(68, R.drawable.w_hidden_note_68));
        addWallpaper(new WallpaperModel(69, R.drawable.w_hidden_note_69));
        addWallpaper(new WallpaperModel(70, R.drawable.w_hidden_note_70));
        addWallpaper(new WallpaperModel(71, R.drawable.w_hidden_note_71));
        addWallpaper(new WallpaperModel(72, R.drawable.w_hidden_note_72));
        addWallpaper(new WallpaperModel(73, R.drawable.w_hidden_note_73));
        addWallpaper(new WallpaperModel(74, R.drawable.w_hidden_note_74));
        // Last entry; after it the table holds 75 more rows than before the call.
        addWallpaper(new WallpaperModel(75, R.drawable.w_hidden_note_75));
    }
}
