/*
 * Lists the image files in the app's photo folder as a grid and hands a tapped one to an outside
 * image viewer. onCreate resolves the folder path first, then initView finds the grid, then
 * initData fills the list and binds the adapter, so the grid exists before data reaches it. The
 * same list Urls backs both the adapter and the click handler, so a grid position maps straight to
 * a file.
 */
package com.fh.component.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import cn.vellavex.util.Lg;

import com.fh.component.camera.adapter.PictureAdapter;
import com.fh.component.camera.adapter.item.PictureItem;
import com.fh.unimodule.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumActivity extends AppCompatActivity {

    // 图片URL列表
    private List<PictureItem> Urls = new ArrayList<>();
    // GridView 组件
    protected GridView mGridView;
    public final static String TAG = AlbumActivity.class.getSimpleName();
    protected String imagesFolder = ConstantConfig.imagesFolder;
    protected String path = "";
    private int currentPosition;
    private TextView mTvImageCount;
    private TextView mTvSaveImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Must be set before initData, which lists this folder.
        path = ConstantConfig.getPath(this);
        initView();
        initData();
    }

    private void initView() {
        Toolbar navTopBar = findViewById(R.id.nav_top_bar);
        navTopBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mGridView = findViewById(R.id.grid_photo);
        // Shown whenever the adapter has no items, e.g. before any photo has been taken.
        mGridView.setEmptyView(findViewById(R.id.text_nodata));
    }

    private void initData() {
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("currentPosition", 0);
        File file = new File(path);
        // Before the first shot the folder may not exist yet; the list then stays empty and the
        // empty view shows.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                Urls.add(new PictureItem(f.getAbsolutePath()));
            }
        }
        // Reverses whatever order listFiles returned; File.listFiles does not promise any
        // particular order.
        Collections.reverse(Urls);
        mGridView.setAdapter(new PictureAdapter(Urls, getBaseContext()));

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                // The authority is the package name plus ".camera.fileProvider"; FileProvider
                // throws IllegalArgumentException unless a provider with exactly that authority is
                // declared and its paths cover this folder.
                Uri photoURI = FileProvider.getUriForFile(
                        getBaseContext(), getApplicationContext().getPackageName() + ".camera.fileProvider", new File(Urls.get(position).getUrl())
                );
                //需授予读取权限
                viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The wildcard type lets any installed image viewer take the intent.
                viewIntent.setDataAndType(photoURI, "image/*");
                startActivity(viewIntent);
            }
        });
        Lg.d(TAG, "initData: " + Urls);

    }
}
