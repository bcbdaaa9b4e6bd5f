package com.alvovo.tools.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

import com.alvovo.tools.net.NetworkValidator;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompress {

	/**
	 * 计算压缩率
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 *            要压缩的宽高
	 */
	public static void calculateInSampleSizeSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Compares the image's shorter side with the smaller requested side. Example: 1080x1920
		// with 320x480 gives ceil(1080/320) = 4.
		int inSampleSize = 1;
		final float originW;
		if (options.outWidth > options.outHeight) {
			originW = options.outHeight;
		} else {
			originW = options.outWidth;
		}
		float newSize = reqWidth > reqHeight ? reqHeight : reqWidth;
		inSampleSize = (int) Math.ceil(originW / newSize);
		options.inSampleSize = 1;
		// Ratios at or below 1 keep full size; after a failed bounds decode outWidth is -1, so
		// sampling stays 1.
		if (inSampleSize > 1) {
			options.inSampleSize = inSampleSize;
		}

	}

	public static Bitmap compress(Context context, String imagePath) {
		int reqWidth = 320;
		int reqHeight = 480;
		// 连接类型为 1 时使用更大的尺寸
		if (NetworkValidator.getConnectedType(context.getApplicationContext()) == 1) {
			reqWidth = 480;
			reqHeight = 800;
		}
		return compress(imagePath, reqWidth, reqHeight);
	}

	/**
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param reqWidth
	 * @param reqHeight
	 *            要压缩的宽高
	 * @return
	 */
	public static Bitmap compress(String imagePath, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// 根据宽高，计算压缩率
		calculateInSampleSizeSize(options, reqWidth, reqHeight);
		// Must be cleared, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}
	
	/**
    * 分享图片压缩
    * 
    * @param shareImageUrl
    *            分享图片的路径
    * @param shareImageSize
    *            压缩图片的尺寸
    * @param compressSize
    *            压缩图片的大小
    * @return Bitmap 压缩后的图片
    */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static Bitmap compressShareImage(String shareImageUrl, int shareImageSize, int compressSize) {

		// Full decode only to measure pixel memory; getByteCount needs API 12, hence the
		// TargetApi. compressSize is treated as KB here, as in the loop below.
		Bitmap bitmap = BitmapFactory.decodeFile(shareImageUrl);
        if (bitmap.getByteCount() < compressSize * 1024) {
            return bitmap;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shareImageUrl, options);
        // 根据宽高，计算压缩率
        calculateInSampleSizeSize(options, shareImageSize, shareImageSize);
        options.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeFile(shareImageUrl, options);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options2 = 100;
        // Qualities tried run 100, 100, 95 down to 10; if 10 is still too large the quality 10
        // result is kept for the decode below.
        while (baos.toByteArray().length > compressSize * 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options2, baos);
            if (options2 > 10) {
                options2 -= 5;
            } else {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm);

        return bitmap;
    }

	/**
	 * 按指定宽度缩放图像并进行质量压缩
	 * @param image
	 * @param newWidth
	 * @param size
	 * @return  
	 */
	public static Bitmap compressWeight(Bitmap image, int newWidth, int size) {

		if (image == null) {
			return null;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Both axes use the width scale, so the aspect ratio is kept: 800x600 with newWidth
		// 400 becomes 400x300.
		float scaleHeight = scaleWidth;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(image, 0, 0, width, height, matrix,
				true);
		// 质量压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		newbm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while (baos.toByteArray().length > size * 1024) {
			baos.reset();
			newbm.compress(Bitmap.CompressFormat.JPEG, options, baos);
			if (options > 10) {
				options -= 5;
			} else {
				break;
			}
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap b = BitmapFactory.decodeStream(isBm);
		Log.d("Image size", "width:" + b.getWidth() + ";height:"
				+ b.getHeight() + ",size:" + baos.toByteArray().length);
		return b;
	}

	/**
	 * 保存图片到文件
	 * 
	 * @param fileName
	 *            保存到文件
	 * @throws Exception
	 */
	public static Bitmap saveFile(Context context, Bitmap bm, String fileName) throws Exception {

		File dirFile = new File(fileName);
		if (dirFile.exists()) {
			// The old file is removed before the new one is written under the same name.
			dirFile.delete(); // delete the old file
		}
		File myCaptureFile = new File(fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, getQuality(context.getApplicationContext(), bm), bos);
			bos.flush();
		} finally {
			bos.close();
		}
		if (bm != null && !bm.isRecycled()) {
			// The passed bitmap is recycled, so callers must use the returned one, a fresh decode
			// of the written file.
			bm.recycle();
		}
		return BitmapFactory.decodeFile(fileName);

	}

	/**
	 * 根据图片大小计算压缩图片质量
	 * @param image
	 */
	public static int getQuality(Context context, Bitmap image) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// Size target in KB: 100 on connection type 1, otherwise 30.
			int bmMemory =
			 NetworkValidator.getConnectedType(context.getApplicationContext()) == 1 ? 100 : 30;
			while (baos.toByteArray().length / 1024 > bmMemory) {
				baos.reset();
				if (options > 10) {
					// The decrement comes before the compress, so the returned quality is the
					// one that fit: if quality 90 first fits, 90 is returned. The floor
					// is 10.
					options -= 10;
				} else {
					baos.reset();
					break;
				}
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return options;
	}
	
	public static boolean compressWeightAndSave(Bitmap image, int compressSize, String file)
	{

		
		// 质量压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while (baos.toByteArray().length > compressSize * 1024) {
			baos.reset();
			
			// Here the decrement comes before the compress, so options ends as the last quality
			// tried; the loop only chooses the quality.
			if (options > 10) {
				options -= 10;
			} else {
				baos.reset();
				break;
			}
			
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		try {
			baos.reset();
			baos.close();
		} catch (IOException e) {

		}
		
		try {

			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				// The image is re-encoded straight to the file; at the floor of 10 it is written even
				// if still over compressSize.
				image.compress(Bitmap.CompressFormat.JPEG, options, outputStream );
				outputStream.flush();
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		finally
		{
			if (image != null && !image.isRecycled()) {
				// Recycled even when writing fails, so the caller's bitmap is unusable afterwards.
				image.recycle();
			}
			
		}
		return true;
	}

	/**
	 * 
	 * 图片质量压缩+保存到本地
	 * 
	 * 
	 * @param image 图片数据
	 * @param compressSize 压缩后大小上限(KB)
	 * @param fileDir 压缩保存的目录
	 * @param filename 图片名称
	 * @return
	 * @throws IOException
	 */
	public static boolean compressAndSave(byte[] image, int compressSize, String fileDir, String filename) throws IOException
	{
		if (image != null) {
			
			File jpgFile = new File(fileDir, filename);
			// The file is created or truncated before any decoding; it is removed again if later
			// steps throw.
			FileOutputStream outputStream = new FileOutputStream(jpgFile);
			boolean saved = false;
			try {

			// Data already under the limit is copied byte for byte, without re-encoding.
			if (image.length > compressSize * 1024) {
				Bitmap src = null;
				try {
					src = BitmapFactory.decodeByteArray(image, 0,
							image.length);
				} catch (OutOfMemoryError e) {
					// Out-of-memory fallback: decode again, sampled down toward 480x800.
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(image, 0,
							image.length, options);
					calculateInSampleSizeSize(options, 480, 800);
					options.inJustDecodeBounds = false;
					src = BitmapFactory.decodeByteArray(image, 0,
							image.length, options);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Starts at 90 and steps by 10 to a floor of 10; the last quality tried is saved
				// even if still too large.
				int options = 90;
				
				src.compress(Bitmap.CompressFormat.JPEG, options, baos);
				while (baos.toByteArray().length > compressSize * 1024) {
					baos.reset();
					if (options > 10) {
						options -= 10;
					} else {
						break;
					}
					src.compress(Bitmap.CompressFormat.JPEG, options, baos);
				}
				baos.reset();
				baos.close();
				
				src.compress(Bitmap.CompressFormat.JPEG, options, outputStream );
				outputStream.flush();
				
				src.recycle();
				
				saved = true;
				return true;
			}else{
				outputStream.write(image);
				saved = true;
				return true;
			}
			} finally {
				outputStream.close();
				if (!saved) {
					jpgFile.delete();
				}
			}

			
		}
		// Null input returns false and creates no file.
		return false;
	}

}
