package com.rp.repai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

    /**
     * 计算图片采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        // Reads the size left by a bounds-only decode. Returns 1 when the image already fits
        // within reqWidth by reqHeight.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        if (height > reqHeight || width > reqWidth) {


            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Returns a newly decoded bitmap whose JPEG encoding is at most 400 KB, or at quality 0 where
     * that is still larger. The input bitmap is not recycled here.
     */
    public static Bitmap compressToSize(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // The first pass used quality 80. The loop then retries at 90, 80, 70 and so on, down to 0.
        int quality = 100;
        // Integer division: 409,600 bytes gives 400 and stops, while 410,624 bytes gives 401 and
        // compresses again.
        while (baos.toByteArray().length / 1024 > 400 && quality > 0) {  //循环判断如果压缩后图片是否大于400kb,大于继续压缩
            quality -= 10;//每次都减少10
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * Writes PNG data into a file ending in .jpg under ApiConfig.headImgPath and replaces any file
     * with that name. The bitmap is recycled afterwards, so callers must not use it.
     */
    public static String saveBitmapAsPng(Bitmap bitmap, String name)
            throws IOException {
        String storagePath = ApiConfig.headImgPath;
        File imageFile = new File(storagePath + File.separator
                + name + ".jpg");
        if (imageFile.exists())
            imageFile.delete();
        if (!new File(storagePath).exists())
            new File(storagePath).mkdirs();
        imageFile.createNewFile();
        FileOutputStream out = new FileOutputStream(imageFile);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
        bitmap.recycle();
        System.gc();
        return imageFile.getPath();
    }


    public static String scaleAndSave(String path, int width) throws IOException {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 若值设为true，则不会真实的分配存储Bitmap像图素的空间，即Bitmap=null
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // opts.outWidth为bitmap的真实宽度
        // 按比例计算缩放后的高度
        int height = opts.outHeight * width / opts.outWidth;
        opts.inSampleSize = calculateInSampleSize(opts, width, height);
        opts.inJustDecodeBounds = false; // 记得要设回false,否则无法获取bitmap

        Bitmap dstbmp = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path, opts), width, height, false);

        // The file name is SignUtil.sign of the source path and the current time, so the photos of
        // one upload get one file each.
        return saveBitmapAsPng(compressToSize(dstbmp), SignUtil.sign(path + new SimpleDateFormat(
                "yyyyMMdd_HHmmss").format(new Date())));
    }
}
