/*
 * Keeps downloaded images as rows in a content-provider table, keyed by the last path segment of
 * the URL and optionally by a hotel id, through one shared instance. init must run first: it
 * supplies the Context, the date format, the size limits and the starting row count. Without it,
 * lookups return null, and downloads are decoded but never stored. getImage serves a cached row
 * and refreshes its access_time, or else downloads, decodes and inserts the image, first deleting
 * the oldest rows by access_time once imageCount reaches maxImageCount. imagesDeleted lets callers
 * that remove rows elsewhere keep the in-memory count in step.
 */
package com.taldavel.hotelbuddy.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageCache {
	protected static ImageCache instance;

	private Context context;
	/**
	 * In-memory mirror of the row count, seeded in init and changed by insert, eviction and
	 * imagesDeleted; eviction is triggered from this number, not from a fresh query.
	 */
	private int imageCount = 0;
	private int maxImageCount = 200;
	private int deleteBatchSize = 20;
	private SimpleDateFormat dateFormat;

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		if (null == instance) {
			instance = new ImageCache();
		}

		return instance;
	}

	/**
	 * 根据filename或者hid获取图片缓存
	 * 
	 * @param filename
	 *            本地缓存图片的文件名
	 * @param hid
	 *            酒店id
	 */
	private byte[] queryImageData(String filename, String hid) {
		byte[] imageData = null;

		String where;
		String[] whereArgs;
		// When a filename is given it is the only key and hid is ignored; hid is used only when
		// filename is empty.
		if (TextUtils.isEmpty(filename)) {
			where = "hid = ?";
			whereArgs = new String[] { String.valueOf(hid) };
		} else {
			where = "filename = ?";
			whereArgs = new String[] { filename };
		}

		if (null != context) {
			Cursor cursor = context.getContentResolver().query(
					ImageCacheColumns.CONTENT_URI,
					new String[] { "image_data" }, where, whereArgs,
					null);

			if (null != cursor) {
				// Only the first matching row's blob is returned; null means no Context, no cursor
				// or no row.
				if (cursor.moveToFirst()) {
					imageData = cursor.getBlob(0);
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}

		return imageData;
	}

	/**
	 * 获取图片内容，如果本地缓存中保存有该图片，则直接返回缓存内容；否则下载图片内容并缓存到本地
	 * 
	 * @param imageUrl
	 *            图片的URL
	 * @param hid
	 *            酒店id
	 */
	public final Bitmap getImage(String imageUrl, String hid) {
		Bitmap bitmap = null;

		// With no usable URL, the image can still be found by hotel id alone. A failed decode of
		// that row also returns null.
		if (TextUtils.isEmpty(imageUrl) || "null".equalsIgnoreCase(imageUrl)) {
			if (!TextUtils.isEmpty(hid)) {
				byte[] imageData = queryImageData(null, hid);
				if (null != imageData) {
					return BitmapFactory.decodeByteArray(imageData, 0,
							imageData.length);
				}
			}

			Log.w("ImagesCacheUtils", "imageUrl is null!");
		} else {
			// Keeps only the text after the last '/', so "a/b/c.png" is stored as "c.png"; the
			// rest of the URL is not part of the key.
			int i = imageUrl.lastIndexOf('/');
			String filename;
			if (i >= 0) {
				filename = imageUrl.substring(i + 1);
			} else {
				filename = imageUrl;
			}

			// 根据文件名获取图片的内容
			byte[] imageData = queryImageData(filename, hid);
			if (null != imageData) {
				// 更新图片缓存的访问时间
				if (null != context) {
					ContentValues values = new ContentValues();
					// This timestamp pattern sorts in time order as plain text, which lets the
					// eviction query order by access_time ascending to find the least recently
					// used rows.
					values.put("access_time",
							dateFormat.format(new Date()));
					context.getContentResolver().update(
							ImageCacheColumns.CONTENT_URI,
							values,
							"filename = ?",
							new String[] { filename });
				}

				bitmap = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
				if (null == bitmap) {
					Log.w("ImagesCacheUtils", "Fail to decode bitmap! "
							+ imageUrl);
				}
			} else {
				try {
					// 下载远程图片
					URL u = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) u.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(60000);
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					if (null == is) {
						Log.e("ImagesCacheUtils", "stream is null: " + imageUrl);
						conn.disconnect();
						return null;
					} else {
                        int imageLength = conn.getContentLength();
                        // Only responses with a positive Content-Length are read and cached.
                        // Otherwise the connection is closed and null is returned.
                        if (imageLength > 0) {
                            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buff = new byte[512];
                            int remaining = imageLength;
                            int len = 0;
                            // Reads in 512-byte chunks, never asking for more than the declared
                            // length, and stops early if the stream ends first.
                            while (remaining > 0
                                    && (len = is.read(buff, 0, Math.min(buff.length, remaining))) > 0) {
                                byteBuffer.write(buff, 0, len);
                                remaining -= len;
                            }
                            byte[] returnData = byteBuffer.toByteArray();
                            is.close();
                            conn.disconnect();
                            // 将图片内容解码为Bitmap格式
                            bitmap = BitmapFactory.decodeByteArray(returnData, 0,
                                    returnData.length);
                            if (null == bitmap) {
                                Log.w("ImagesCacheUtils", "Fail to decode bitmap! "
                                        + imageUrl);
                                // An undecodable download is not cached, so the next request
                                // downloads it again.
                                return null;
                            }

                            // 将图片内容缓存
                            // 如果目前缓存数量超过设置的最大值，则删除不常使用的图片缓存
                            bis.close();
                            // With the defaults of 200 and 20, reaching 200 rows removes the 20
                            // rows with the oldest access_time. The counter is reduced by the
                            // count the provider reports, not by the batch size.
                            if (imageCount >= maxImageCount) {
                                if (null != context) {
                                    int deleteCount = context
                                            .getContentResolver()
                                            .delete(ImageCacheColumns.CONTENT_URI,
                                                    "_id IN (SELECT _id FROM image_cache ORDER BY access_time ASC LIMIT "
                                                            + deleteBatchSize
                                                            + ")", null);
                                    imageCount -= deleteCount;
                                }
                            }

                            // 将图片内容缓存到数据库
                            if (null != context) {
                                ContentValues values = new ContentValues();
                                values.put("filename", filename);
                                values.put("hid", hid);
                                values.put("image_data", returnData);
                                Uri uri = context.getContentResolver().insert(
                                        ImageCacheColumns.CONTENT_URI, values);
                                if (null != uri) {
                                    // The count grows only when the provider returns a row Uri for
                                    // the insert.
                                    imageCount++;
                                }
                            }
                        }else{
                            is.close();
                            conn.disconnect();
                        }
					}
				} catch (MalformedURLException e) {
					Log.w("ImagesCacheUtils", "Fail to parse url: " + imageUrl
							+ " - " + e.getMessage());
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					Log.w("ImagesCacheUtils", "Timeout: " + e.getMessage());
				} catch (IOException e) {
					Log.w("ImagesCacheUtils", "Fail to read image: " + imageUrl
							+ " - " + e.getMessage());
					e.printStackTrace();
				} catch (Exception e) {
					Log.w("ImagesCacheUtils", e.getMessage());
				}
			}
		}

		return bitmap;
	}

	// maxImageCount: 最多缓存图片的个数
	// deleteBatchSize: 清除图片缓存是批量删除的大小
	public final void init(Context context, int maxImageCount,
			int deleteBatchSize) {
		this.context = context;

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		this.maxImageCount = maxImageCount;
		this.deleteBatchSize = deleteBatchSize;

		// Seeds the count from the table so that rows kept from earlier runs count toward the
		// eviction limit. If no cursor comes back, the previous count stays.
		Cursor statCursor = this.context.getContentResolver().query(
				ImageCacheColumns.CONTENT_URI,
				new String[] { "COUNT(*) AS imageCount" }, null, null, null);

		if (null != statCursor) {
			if (statCursor.moveToFirst()) {
				imageCount = statCursor.getInt(0);
			}

			statCursor.close();
		}
	}

	// 清空图片缓存后减去删除的个数
	public final void imagesDeleted(int count) {
		imageCount -= count;
	}

	// 获取缓存的图片个数
	public final int getImageCount() {
		return imageCount;
	}
}
