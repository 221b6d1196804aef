/*
 * Lists photos in a grid and keeps a running count in the header while a ScanFileDataTask started
 * in onCreate is running. onCreate sets up the views and the adapter before it starts the task, so
 * the header and adapter exist before any result can be reported. notifyDataAdd posts each new
 * item to the UI thread, where it is added to the shared list, counted and shown. The right header
 * icon switches between 3 and 6 columns by building a fresh adapter over that same list, so found
 * items stay in place.
 */
package com.game.datarecovery.ui.photo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.game.datarecovery.R;
import com.game.datarecovery.util.MyLiveList;
import com.game.datarecovery.util.ScanFileDataTask;

import java.util.ArrayList;
import java.util.List;

public class PhotoRecoveryActivity extends AppCompatActivity {

    private RecyclerView content;
    private ImageView headLefticon;
    private ImageView headRighticon;
    private TextView headText;
    private TextView headRighttext;


    private PhotoAdapter adapter;
    private ScanFileDataTask scanTask;


    /**
     * Changed only with list.add in notifyDataAdd, so it stays equal to list.size().
     */
    private int count = 0;
    private List<MyLiveList> list = new ArrayList<>();


    private int gridnum = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView; on API levels below 21 the status bar is
        // left as it is.
        setStatusBarColor(R.color.head_back);

        setContentView(R.layout.activity_photorecovery);

        initView();

        initAdapter();

        // The task receives this activity; the adapter is already attached at this point.
        scanTask = new ScanFileDataTask(this, null);
        scanTask.execute();
    }

    private void initView(){
        content = findViewById(R.id.content);
        headLefticon = findViewById(R.id.head_lefticon);
        headRighticon = findViewById(R.id.head_righticon);
        headText = findViewById(R.id.head_text);
        headRighttext = findViewById(R.id.head_righttext);

        Glide.with(this).load(R.mipmap.arrow_left).into(headLefticon);

        headText.setText("恢复数据");

        headLefticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRighticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 3 columns a tap switches to 6 and shows the amplification icon; any other
                // value switches back to 3.
                if (gridnum == 3)
                {
                    gridnum = 6;
                    headRighticon.setImageResource(R.mipmap.amplification);
                }else{
                    gridnum = 3;
                    headRighticon.setImageResource(R.mipmap.narrow);
                }

                // A new layout manager and adapter replace the old ones; the new adapter gets its
                // Context again from its first created view holder.
                initAdapter();
            }
        });
    }


    /**
     * 通知数据改变
     */
    public void notifyDataAdd(final MyLiveList myLiveList) {


        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Running on the UI thread keeps list changes and adapter refreshes on one thread;
                // after the third call the header reports 3.
                count++;
                list.add(myLiveList);

                headText.setText("照片扫描（已发现" + count + "张）");

                // The whole grid is refreshed for each single addition.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter(){

        // The span count is read from gridnum when the adapter is built, so a toggle only takes
        // effect through this method.
        GridLayoutManager layoutManager = new GridLayoutManager(this,gridnum);
        adapter = new PhotoAdapter(list);

        content.setLayoutManager(layoutManager);
        content.setAdapter(adapter);
    }


    private void setStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorId));
        }
    }
}
