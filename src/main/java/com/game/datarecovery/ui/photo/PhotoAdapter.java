/*
 * Shows each MyLiveList entry as a grid cell whose image Glide loads from the path returned by
 * getTitle(), and copies that file into the camera folder of external storage when the image is
 * tapped. onCreateViewHolder stores the parent's Context in a field that binding, the tap handler
 * and the copy all use, so a view holder must be created before any of them run. The list is kept
 * by reference, so entries the owner adds show up once it calls a notify method. A tap animates
 * the row's label, copies the file on the calling thread, registers it with the gallery and
 * broadcasts a media scan.
 */
package com.game.datarecovery.ui.photo;

import android.annotation.SuppressLint;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.game.datarecovery.R;
import com.game.datarecovery.util.MyLiveList;
import com.game.datarecovery.util.ToastUtil;
import com.kproduce.roundcorners.RoundImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private Context context;
    private List<MyLiveList> list;

    public PhotoAdapter(List<MyLiveList> list) {
        this.list =  list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only the first parent's Context is kept; holders created later under another parent
        // still use it.
        if (context == null)
        {
            context = viewGroup.getContext();
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photoitem, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MyLiveList myLiveList = list.get(position);

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()//保持你的ImageView的ScaleType
                .placeholder(R.mipmap.logo)//占位图
                .error(R.color.colorPrimary);
        // The title is treated as a file path and handed to Glide as a path string; the logo shows
        // while loading and the primary color on failure.
        Glide.with(context).load(new File(myLiveList.getTitle()).getPath()).apply(requestOptions).into(holder.photoitemImage);
        // A recycled row may still show another item's recovery status.
        holder.tc.setScaleY(1f);
        // The label text is reset together with the scale so a reused row starts in its
        // tap-to-recover state.
        holder.tc.setText("点击恢复");


        holder.photoitemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read from the item captured at bind time, so the tap recovers the
                // entry this holder was last bound to.
                recovery(holder, new File(myLiveList.getTitle()).getPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        RoundImageView photoitemImage;
        TextView tc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            photoitemImage = itemView.findViewById(R.id.photoitem_image);
            tc = itemView.findViewById(R.id.tc);
        }

    }

    private void recovery(ViewHolder holder, String path){
        holder.tc.setText("恢复中...");

        AnimatorSet set = new AnimatorSet();

        // The label shrinks vertically from full height to zero over the 2000 ms set below;
        // onBindViewHolder restores scaleY to 1.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.tc, "scaleY", 1f, 0f);
        //在同一时刻执行动画
        set.playTogether(scaleY);

        set.setDuration(2000);
        set.start();


        // start() returns at once, so the copy begins without waiting for the animation to finish.
        savePhotoFile(path);
    }


    @SuppressLint("WrongConstant")
    private void savePhotoFile(String srcPath) {
        File fromFile = new File(srcPath);
        // A missing source or a directory shows an error toast and returns before any folder is
        // created.
        if (!fromFile.exists()) {
            ToastUtil.Companion.MakeToast(context,"源文件不存在",Toast.LENGTH_SHORT, ToastUtil.ToastEnum.ERROR);
            return;
        }
        if (!fromFile.isFile()) {
            ToastUtil.Companion.MakeToast(context,"源文件不是文件",Toast.LENGTH_SHORT, ToastUtil.ToastEnum.ERROR);
            return;
        }

        try {

            // The target is the external storage root plus DCIM/Camera/, so /x/a.jpg becomes
            // <root>/DCIM/Camera/a.jpg, replacing any file there of the same name.
            String saveFilePath =  Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "DCIM/Camera/";
            File saveFolder = new File(saveFilePath);

            if (!saveFolder.exists()){
                // mkdirs creates DCIM too where it is absent.
                saveFolder.mkdirs();
            }

            // Both streams are closed when the copy ends or fails.
            try (FileInputStream fis = new FileInputStream(srcPath);//创建输入流对象
                 FileOutputStream fos = new FileOutputStream(saveFilePath + fromFile.getName())) { //创建输出流对象
                byte datas[] = new byte[1024];//创建搬运工具
                int len = 0;//创建长度
                // read returns -1 at end of stream, which ends the loop; a 2500-byte file is
                // written in chunks of 1024, 1024 and 452 bytes.
                while ((len = fis.read(datas)) > 0) {//循环读取数据
                    fos.write(datas, 0, len);
                }

                fos.flush();
            }

            String photoFileName = fromFile.getName();
            String photoFileFullName = fromFile.getAbsolutePath();

            /**
             * 把文件插入到系统图库
             */
            MediaStore.Images.Media.insertImage(context.getContentResolver(), photoFileFullName,photoFileName,null);

            // 最后通知图库更新 恢复照信息
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan request points at the copied file in the camera folder, not at the source.
            scanIntent.setData(Uri.fromFile(new File(saveFilePath + fromFile.getName())));
            context.sendBroadcast(scanIntent);

        } catch (Exception e) {
            // A failed copy is printed and shown to the user.
            e.printStackTrace();
            ToastUtil.Companion.MakeToast(context,"恢复失败",Toast.LENGTH_SHORT, ToastUtil.ToastEnum.ERROR);
        }
    }
}
