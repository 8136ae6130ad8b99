/*
 * Shows one wallpaper full screen and lets the user step through a list of wallpapers, set the
 * shown one as home or lock wallpaper, save it as a JPEG, or share it. The starting wallpaper
 * arrives as a serialized model in the launching intent. Its id minus one indexes the list loaded
 * from DbWallpaper, and a horizontal swipe moves that index and replaces the current model, so
 * set, save and share always act on the image on screen. A main floating button toggles a submenu
 * of set, share and save, and set toggles a second submenu whose targets depend on the API level.
 * Several actions show an interstitial through FunctionCommon whenever the "noads" preference
 * reads -1.
 */
package cyralia.com.vna.hiddencamera;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.mydatabase.DbWallpaper;
import cyralia.com.vna.mydatabase.PreferenceData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SelectActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity                mActivity;
    private FunctionCommon          mFunctionCommon;
    private DbWallpaper             mData;
    private PreferenceData          mPreData;
    private ImageView               mImgSelect;
    private FloatingActionButton    mFabSelect;
    private FloatingActionButton    mFabSet;
    private FloatingActionButton    mFabShare;
    private FloatingActionButton    mFabSave;
    private FloatingActionButton    mFabHome;
    private FloatingActionButton    mFabLock;
    private FloatingActionButton    mFabAll;
    private LinearLayout            mLnlSet;
    private LinearLayout            mLnlShare;
    private LinearLayout            mLnlSave;
    private LinearLayout            mLnlHome;
    private LinearLayout            mLnlLock;
    private LinearLayout            mLnlAll;
    private CoordinatorLayout       mCoorLayout;
    private TextView                mTxtSet;
    private TextView                mTxtShare;
    private TextView                mTxtSave;
    private TextView                mTxtHome;
    private TextView                mTxtLock;
    private TextView                mTxtAll;
    private ArrayList<WallpaperModel> mArrWallpapers;
    private WallpaperModel          mWallpaperModel;
    private Typeface                mTypeFontBase;
    /**
     * Points to the same Pictures/HiddenCamera directory that save and share write to; it is used
     * only in the save toast messages.
     */
    private File                    filePath;
    /**
     * Zero-based position in mArrWallpapers of the image on screen; swipes keep it in step with
     * mWallpaperModel.
     */
    private int                     indexWallpaper;

    /**
     * True while the set/share/save submenu is open; flipped by each tap on mFabSelect and read to
     * decide whether to show or hide.
     */
    private boolean mSelectOnOff;
    /**
     * True while the home/lock/all submenu is open; reset to false whenever that submenu is
     * hidden, so the next tap on mFabSet opens it again.
     */
    private boolean mSetOnOff;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialisation order matters: the intent must be read before onEventForWidget calls
        // onSetImage(indexWallpaper), and views and the wallpaper list must be loaded by
        // onGetWidget before listeners and the image are attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        onGetIntentInit();
        onGetWidget();
        onEventForWidget();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void onGetIntentInit(){
        // Precondition: the caller must put a Bundle under "key_data" holding a WallpaperModel
        // under "key_obj"; without either, this chain throws NullPointerException.
        mWallpaperModel = (WallpaperModel) getIntent().getBundleExtra("key_data").getSerializable("key_obj");
        // Ids are treated as one-based list positions, so a model with id 1 maps to index 0, the
        // first entry returned by getAllWallpaper.
        indexWallpaper = mWallpaperModel.getIdWallpaper()-1;
    }

    private void onGetWidget(){
        // Lets the window extend past the screen decorations so the wallpaper can fill the whole
        // display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mSelectOnOff = false;
        mSetOnOff = false;
        mActivity = this;
        mFunctionCommon = new FunctionCommon(mActivity);
        mData = new DbWallpaper(this);
        mPreData = new PreferenceData(this);
        // Loaded once here; swipes and onSetImage only index into this list and never reload it.
        mArrWallpapers = mData.getAllWallpaper();
        filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/HiddenCamera");
        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");

        mImgSelect = findViewById(R.id.img_select);
        mFabSelect = findViewById(R.id.fab_select);
        mFabSet = findViewById(R.id.fab_select_set);
        mFabShare = findViewById(R.id.fab_select_share);
        mFabSave = findViewById(R.id.fab_select_save);
        mLnlSet = findViewById(R.id.lnl_select_set);
        mLnlShare = findViewById(R.id.lnl_select_share);
        mLnlSave = findViewById(R.id.lnl_select_save);
        mTxtSet = findViewById(R.id.txt_select_set);
        mTxtShare = findViewById(R.id.txt_select_share);
        mTxtSave = findViewById(R.id.txt_select_save);
        mFabHome = findViewById(R.id.fab_select_set_home);
        mFabLock = findViewById(R.id.fab_select_set_lock);
        mFabAll = findViewById(R.id.fab_select_set_all);
        mLnlHome = findViewById(R.id.lnl_select_set_home);
        mLnlLock = findViewById(R.id.lnl_select_set_lock);
        mLnlAll = findViewById(R.id.lnl_select_set_all);
        mTxtHome = findViewById(R.id.txt_select_set_home);
        mTxtLock = findViewById(R.id.txt_select_set_lock);
        mTxtAll = findViewById(R.id.txt_select_set_all);
        mCoorLayout = findViewById(R.id.layout_set);
    }

    private void onEventForWidget(){
        mTxtSet.setTypeface(mTypeFontBase);
        mTxtShare.setTypeface(mTypeFontBase);
        mTxtSave.setTypeface(mTypeFontBase);
        mTxtHome.setTypeface(mTypeFontBase);
        mTxtLock.setTypeface(mTypeFontBase);
        mTxtAll.setTypeface(mTypeFontBase);
        // Shows the wallpaper the activity was opened with, before any swipe has changed
        // indexWallpaper.
        onSetImage(indexWallpaper);
        mFabSelect.setOnClickListener(this);
        mFabSet.setOnClickListener(this);
        mFabShare.setOnClickListener(this);
        mFabSave.setOnClickListener(this);

        mFabHome.setOnClickListener(this);
        mFabLock.setOnClickListener(this);
        mFabAll.setOnClickListener(this);
        // Swipes are detected on the coordinator layout that wraps the screen, not on the image
        // view itself.
        mCoorLayout.setOnTouchListener(new SwipeListener(mCoorLayout));
    }

    private void onSetImage(int index){
        // getImgWallpaperStandard is an int used as a drawable resource id, which Picasso loads
        // into the image view asynchronously.
        Picasso.with(mActivity).load(mArrWallpapers.get(index).getImgWallpaperStandard()).into(mImgSelect);
    }

    private void onShowFabSub(){
        mFabSet.show();
        mFabShare.show();
        mFabSave.show();
        mLnlSet.setVisibility(View.VISIBLE);
        mLnlShare.setVisibility(View.VISIBLE);
        mLnlSave.setVisibility(View.VISIBLE);
        // The icon flips to its "off" state while the submenu is open and back to "on" in
        // onHideFabSub.
        mFabSelect.setImageResource(R.drawable.img_select_off);
    }

    private void onHideFabSub(){
        mFabSet.hide();
        mFabShare.hide();
        mFabSave.hide();
        mLnlSet.setVisibility(View.INVISIBLE);
        mLnlShare.setVisibility(View.INVISIBLE);
        mLnlSave.setVisibility(View.INVISIBLE);
        mFabSelect.setImageResource(R.drawable.img_select_on);
        // Closing the main menu also closes the set submenu and clears its flag, so reopening the
        // menu never shows stale home/lock/all buttons.
        onHideFabSubSet();
        mSetOnOff = false;
    }

    private void onShowFabSubSet(){
        // Separate home and lock targets need the flagged setResource call, which exists from API
        // 24 (N) on. Older devices get only the home button, which sets the single system
        // wallpaper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFabHome.show();
            mFabLock.show();
            mFabAll.show();
            mLnlHome.setVisibility(View.VISIBLE);
            mLnlLock.setVisibility(View.VISIBLE);
            mLnlAll.setVisibility(View.VISIBLE);
        } else {
            mFabHome.show();
            // Visibility is forced on the home button after show() so it appears even if its
            // layout started hidden.
            mFabHome.setVisibility(View.VISIBLE);
        }
    }

    private void onHideFabSubSet(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFabHome.hide();
            mFabLock.hide();
            mFabAll.hide();
            mLnlHome.setVisibility(View.INVISIBLE);
            mLnlLock.setVisibility(View.INVISIBLE);
            mLnlAll.setVisibility(View.INVISIBLE);
        } else {
            mFabHome.hide();
            // Mirrors the pre-N branch of onShowFabSubSet and leaves the lock and all buttons
            // untouched, since they are never shown there.
            mFabHome.setVisibility(View.INVISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        if (v == mFabSelect){
            if (mSelectOnOff == false){
                onShowFabSub();
                mSelectOnOff = true;
            } else {
                onHideFabSub();
                mSelectOnOff = false;
            }
            // The interstitial is shown when the menu opens and again when it closes.
            if (mPreData.getNoAds("noads") == -1) {
                mFunctionCommon.onShowInterstitial();
            }
        } else if (v == mFabSet){
            if (mSetOnOff == false){
                onShowFabSubSet();
                mSetOnOff = true;
            } else {
                onHideFabSubSet();
                mSetOnOff = false;
            }
        } else if (v == mFabShare){
            onShareWallpaper();
        } else if (v == mFabSave){
            // The interstitial is requested before the file is written, so it can appear together
            // with the result toast.
            if (mPreData.getNoAds("noads") == -1) {
                mFunctionCommon.onShowInterstitial();
            }
            // The toast shows the directory path, not the file name; the file name comes from the
            // resource id inside onDownloadWallpaper.
            if (onDownloadWallpaper()) {
                Toast.makeText(mActivity, "Wallpaper saved to: " + filePath.getPath(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mActivity, "Wallpaper could not be saved to: " + filePath.getPath(), Toast.LENGTH_LONG).show();
            }
        } else if (v == mFabHome){
            // Codes passed to onSetWallpaperFromUser: 1 sets home, 2 sets lock, 3 sets both. Each
            // choice then collapses the set submenu and clears its flag.
            onSetWallpaperFromUser(1);
            onHideFabSubSet();
            mSetOnOff = false;
        } else if (v == mFabLock){
            onSetWallpaperFromUser(2);
            onHideFabSubSet();
            mSetOnOff = false;
        } else if (v == mFabAll){
            // Only the "all" choice asks for an interstitial here, but onSetWallpaperFromUser asks
            // for another one itself, so this path can request two.
            if (mPreData.getNoAds("noads") == -1) {
                mFunctionCommon.onShowInterstitial();
            }
            onSetWallpaperFromUser(3);
            onHideFabSubSet();
            mSetOnOff = false;
        }
    }

    /**
     * Applies the resource of mWallpaperModel, which after a swipe is the list entry on screen
     * rather than the one from the intent.
     */
    private void onSetWallpaperFromUser(int typeSet){
        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A typeSet outside 1 to 3 matches no case, so nothing is set, but the
                // interstitial check below still runs.
                switch (typeSet){
                    case 1:
                        mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard(), WallpaperManager.FLAG_SYSTEM);
                        break;
                    case 2:
                        mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard(), WallpaperManager.FLAG_LOCK);
                        break;
                    case 3:
                        // Two calls are made, one per flag, so home and lock each receive the same
                        // image.
                        mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard(), WallpaperManager.FLAG_SYSTEM);
                        mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard(), WallpaperManager.FLAG_LOCK);
                        break;
                }
            } else {
                mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mPreData.getNoAds("noads") == -1) {
            mFunctionCommon.onShowInterstitial();
        }
    }

    private boolean onDownloadWallpaper(){
        // Decodes the full drawable into memory before compressing it to a file.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), mWallpaperModel.getImgWallpaperStandard());

        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/HiddenCamera");

        if (!path.exists())
        {
            // The result of mkdirs is not checked; if the directory is still missing, the
            // FileOutputStream below throws FileNotFoundException and the method returns false.
            path.mkdirs();
        }
        // The file is named after the resource id, so a resource id of 42 gives 42.jpg. Saving the
        // same wallpaper again overwrites that file, because FileOutputStream truncates an
        // existing file.
        File imageFile = new File(path, mWallpaperModel.getImgWallpaperStandard() + ".jpg");
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(imageFile);
            boolean written = bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Returns whether compress reported success, since opening and closing the stream can
            // succeed while the JPEG encoding fails.
            return written;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void onShareWallpaper(){
        Intent mIntentShare = new Intent(android.content.Intent.ACTION_SEND);
        mIntentShare.setType("image/jpg");
        mIntentShare.putExtra(android.content.Intent.EXTRA_SUBJECT, "Application: ");
        Bitmap bm = BitmapFactory.decodeResource(getResources(), mWallpaperModel.getImgWallpaperStandard());

        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/HiddenCamera");

        if (!path.exists())
        {
            path.mkdirs();
        }
        // Writes the same file that onDownloadWallpaper would, so sharing also leaves a copy in
        // the Pictures/HiddenCamera directory.
        File imageFile = new File(path, mWallpaperModel.getImgWallpaperStandard() + ".jpg");
        FileOutputStream outStream = null;
        boolean written = false;
        try {
            outStream = new FileOutputStream(imageFile);
            written = bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            written = false;
        }
        if (!written) {
            Toast.makeText(mActivity, "Wallpaper could not be shared", Toast.LENGTH_LONG).show();
            return;
        }
        // FileProvider turns the file path into a content URI. The authority must match a provider
        // declared for this package, or getUriForFile throws IllegalArgumentException.
        Uri imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
        mIntentShare.putExtra(Intent.EXTRA_STREAM, imgUri);
        // Without this flag the app chosen to receive the image could not open the content URI.
        mIntentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        startActivity(Intent.createChooser(mIntentShare, "Share via"));
    }

    /**
     * Inner (non-static) class so it can move indexWallpaper and call onSetImage on the enclosing
     * activity.
     */
    public class SwipeListener implements View.OnTouchListener {

        /**
         * Minimum horizontal travel in pixels between down and up. A move from x=400 to x=200
         * gives deltaX -200 and counts, while a move of exactly 150 does not, because the test is
         * strictly greater.
         */
        private static final int MIN_DISTANCE = 150;
        /**
         * x1 is recorded on ACTION_DOWN and x2 on ACTION_UP; moves in between are ignored, so only
         * the end points decide the swipe.
         */
        float x1,x2;
        View v;
        public SwipeListener(View v){
            this.v = v;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            this.v = v;
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float deltaX = x2-x1;
                    if(Math.abs(deltaX)>MIN_DISTANCE){
                        // A finger moving right (x2 > x1) steps back to the previous wallpaper,
                        // and a finger moving left steps forward.
                        if(x2> x1){
                            if (indexWallpaper != 0) {
                                indexWallpaper--;
                                onSetImage(indexWallpaper);
                                // The model is refreshed from the list so later set, save and
                                // share calls use the wallpaper now displayed.
                                mWallpaperModel = mArrWallpapers.get(indexWallpaper);
                            } else {
                                Toast.makeText(v.getContext(), "This is the first Wallpaper! Keep using!", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // 74 is the index of the last wallpaper
                            if (indexWallpaper != 74) {
                                indexWallpaper++;
                                onSetImage(indexWallpaper);
                                mWallpaperModel = mArrWallpapers.get(indexWallpaper);
                            } else {
                                Toast.makeText(v.getContext(), "This is the last Wallpaper! Keep using!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // A qualifying swipe requests an interstitial even when it hits either end
                        // of the list and the image does not change.
                        if (mPreData.getNoAds("noads") == -1) {
                            mFunctionCommon.onShowInterstitial();
                        }
                    }
                    break;
                default:
                    break;

            }
            // Returning true consumes ACTION_DOWN, which Android requires before it delivers the
            // matching ACTION_UP to this listener.
            return true;
        }

        public void onRightToLeftSwipe(){

        }

        public void onLeftToRightSwipe(){

        }

        public void onTopToBottomSwipe(){

        }

        public void onBottomToTopSwipe(){

        }
    }
}
