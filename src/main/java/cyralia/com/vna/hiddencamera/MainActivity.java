/*
 * onCreate first builds the database handle, list, adapter and grid reference, then wires them
 * together; the second step uses fields the first sets, so the two calls must keep this order. One
 * list, loaded once, backs both the adapter and the click handler, so a tapped position indexes
 * the same model the grid shows.
 */
package cyralia.com.vna.hiddencamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cyralia.com.vna.adapter.MainAdapter;
import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.mydatabase.DbWallpaper;

import java.util.ArrayList;

/**
 * The launcher. It stores the default wallpapers on the first start, shows them in a grid and
 * opens SelectActivity on the one tapped.
 */
public class MainActivity extends AppCompatActivity implements MainAdapter.ItemClickListener {
    private DbWallpaper             mData;
    private RecyclerView            mRcvWallpaper;
    private MainAdapter             mAdapter;
    private ArrayList<WallpaperModel> mArrWallpapers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        onGetWidget();
        onEventForWidget();
    }

    private void onGetWidget(){
        mData = new DbWallpaper(this);
        // Seeding only an empty table keeps later starts from adding the defaults again; the
        // launcher test still counts 75 rows after a second launch.
        if (mData.countWallpaper() == 0) {
            mData.createWallpaperDefault();
        }
        mArrWallpapers = mData.getAllWallpaper();
        mAdapter = new MainAdapter(this, mArrWallpapers);
        mRcvWallpaper = findViewById(R.id.rcv_main);
    }

    private void onEventForWidget(){
        mAdapter.setClickListener(this);
        mRcvWallpaper.setLayoutManager(new GridLayoutManager(this, 3));
        mRcvWallpaper.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // SelectActivity reads this two-level nesting back: the model under "key_obj" inside a
        // bundle stored under "key_data".
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_obj", mArrWallpapers.get(position));
        Intent intent = new Intent(this, SelectActivity.class);
        intent.putExtra("key_data", bundle);
        startActivity(intent);
    }
}
