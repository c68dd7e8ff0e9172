/*
 * Caches remote images as files in the activity's private storage and turns them into bitmaps or
 * ImageView content. preLoadImage and loadImage first try to decode the local file. If the file is
 * missing, or if refresh is set, they start a worker thread that downloads base URL plus filename
 * through loadImageFromNetwork and writes the bitmap back under the same filename. preLoadImage
 * reports the outcome through fileManagerEvents, while loadImage posts the bitmap to the
 * ImageView's UI thread. mMainActivity is shared by every local read and write, so it must be
 * assigned before those methods are used.
 */
package ralsania.ironSoldiers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class fileManager {

	/**
	 * 4096 bytes, used both as the buffered stream size and as the chunk size in copy.
	 */
	private final int IO_BUFFER_SIZE = 4 * 1024;
	/**
	 * Context for openFileInput, openFileOutput and resource decoding; the owner assigns it,
	 * because nothing in this class sets it.
	 */
	public Activity mMainActivity;

	/**
	 * With refresh set and a valid cached file, the listener gets onResult twice: once at once
	 * from the cache and once after the download is saved.
	 */
	public void preLoadImage(String URL, String filename, Boolean refresh,
			final fileManagerEvents listener) {
		// REFRESH impose de recharger depuis le net
		Bitmap photo;
		Log.i("NICONICO", "Preload de " + URL + " / " + filename);

		// Empty URL or filename returns without calling the listener at all.
		if (URL.equals("") || filename.equals(""))
			return;

		Boolean error = false;

		try {
			FileInputStream fstream = mMainActivity.openFileInput(filename);
			photo = BitmapFactory.decodeStream(fstream);
			closeStream(fstream);
			// decodeStream gives null for a file that is not a valid image, so this case is
			// handled like a missing file and leads to a download.
			if (photo == null) {
				error = true;
			} else {
				if (listener!=null) {
					Log.i("NICONICO", "Bitmap trouvee en memoire "+ filename + " NULL="+(photo == null) );
					listener.onResult(URL, filename);
				}
			}
		} catch (FileNotFoundException e) {
			error = true;
		} catch (NullPointerException e) {
			error = true;
		}

		// The download runs when the cache read failed or when the caller forces a refresh.
		if (error || refresh) {
			// recupere la photo du serveur
			final String URL_ = URL;
			final String filename_ = filename;
			final Activity activ_ = mMainActivity;
			
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					// The address is plain concatenation, so the base must end with its separator:
					// a base ending in "/avatars/" plus "a.jpg" gives ".../avatars/a.jpg".
					final Bitmap returnBitmap = loadImageFromNetwork(URL_ + filename_);
					if (returnBitmap == null) {
						Log.i("NICONICO", "image NULLE ! ");
						// Listener callbacks run on this worker thread, not the UI thread.
						if (listener!=null) listener.onError(URL_, filename_);
						
					} else {

						FileOutputStream fos;
						try {
							// MODE_PRIVATE replaces any existing file of that name, so a refreshed
							// image overwrites the cached copy.
							fos = activ_.openFileOutput(filename_,
									Context.MODE_PRIVATE);
							BufferedOutputStream bos = new BufferedOutputStream(fos);

							// The format is picked by a case-insensitive ".jpg" anywhere in the
							// name: "x.JPG" is saved as JPEG, while "x.png" and "x.jpeg" are saved
							// as PNG, where the quality value of 80 is ignored.
							if (filename_.toLowerCase().indexOf(".jpg") != -1) {
								returnBitmap.compress(
										Bitmap.CompressFormat.JPEG, 80, fos);
							} else {
								returnBitmap.compress(
										Bitmap.CompressFormat.PNG, 80, fos);
							}
							Log.i("NICONICO", "Bitmap ENREGISTREE depuis le net "+ filename_ );

							// compress wrote straight to fos; closing bos also closes fos, which
							// ends the file.
							bos.flush();
							bos.close();

						} catch (FileNotFoundException e) {
							// Each write failure reports onError and returns, so onResult is not
							// also sent.
							if (listener!=null) listener.onError(URL_, filename_);
							e.printStackTrace();
							return;
						} catch (NullPointerException e) {
							if (listener!=null) listener.onError(URL_, filename_);
							e.printStackTrace();
							return;
						} catch (IOException e) {
							if (listener!=null) listener.onError(URL_, filename_);
							e.printStackTrace();
							return;
						}
						
						// onResult only fires once the bitmap has been written to local storage.
						if (listener!=null) listener.onResult(URL_, filename_);
					}
				}
			});
			thread.start();

		}
	}
	
	/**
	 * Reads only from local storage and never downloads; returns null when the file is missing or
	 * cannot be decoded.
	 */
	public Bitmap getPreLoadedImage(String filename  ) {
		Log.i("NICONICO", "getPreLoadedImage "+filename);
		Bitmap photo = null;
		try {
			FileInputStream fstream = mMainActivity.openFileInput(filename);
			photo = BitmapFactory.decodeStream(fstream);
			closeStream(fstream);
		} catch (FileNotFoundException e) {
		} catch (NullPointerException e) {
		}
		return photo;
	}

	/**
	 * Shows the cached image in canvasImage if there is one; refresh skips the local read, and the
	 * download then replaces the view content.
	 */
	public void loadImage(String URL, String filename, ImageView canvasImage,
			Boolean refresh) {
		// REFRESH impose de recharger depuis le net
		Bitmap photo;
		Log.i("NICONICO", "loadImage "+URL+"  "+filename);

		if (URL.equals("") || filename.equals(""))
			return;

		Boolean error = false;

		// With refresh set the view is left as it is until the download finishes.
		if (!refresh)
			try {
				FileInputStream fstream = mMainActivity.openFileInput(filename);
				photo = BitmapFactory.decodeStream(fstream);
				closeStream(fstream);
				// A file that exists but decodes to null leaves error false, so no download starts
				// and the view keeps its old content.
				if (photo != null)
					canvasImage.setImageBitmap(photo);
			} catch (FileNotFoundException e) {
				Log.i("NICONICO", "image non trouvée en stock " +filename);
				error = true;
			} catch (NullPointerException e) {
				Log.i("NICONICO", "image NULLE "+  filename);
				error = true;
			}

		if (error || refresh) {
			// recupere la photo du serveur
			final String URL_ = URL;
			final String filename_ = filename;
			final ImageView canvasImage_ = canvasImage;
			final Activity activ_ = mMainActivity;

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					// The network fetch stays on the worker thread.
					final Bitmap returnBitmap = loadImageFromNetwork(URL_ + filename_);
					// post moves the rest onto the view's UI thread, where setImageBitmap must
					// run; saving the file happens there as well.
					canvasImage_.post(new Runnable() {
						@Override
						public void run() {
							// A failed download leaves the view unchanged, saves nothing and
							// notifies no one.
							if (returnBitmap == null) {
								Log.i("NICONICO", "image NULLE ! ");
							} else {
								canvasImage_.setImageBitmap(returnBitmap);
								FileOutputStream fos;
								try {
									fos = activ_.openFileOutput(filename_,
											Context.MODE_PRIVATE);
									BufferedOutputStream bos = new BufferedOutputStream(
											fos);

									if (filename_.toLowerCase().indexOf(".jpg") != -1) {
										returnBitmap.compress(
												Bitmap.CompressFormat.JPEG, 80,
												fos);
									} else {
										returnBitmap.compress(
												Bitmap.CompressFormat.PNG, 80,
												fos);
									}

									bos.flush();
									bos.close();

								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			});
			thread.start();

		}
	}

	/**
	 * Falls back to decoding the given drawable resource when nothing usable is cached.
	 */
	public Bitmap loadBitmap(String filename, int defaultDrawable) {
		// retourne la bitmap. 
		Bitmap bm = loadBitmap(filename);
		if (bm==null) return BitmapFactory.decodeResource(mMainActivity.getResources(), defaultDrawable);
		else return bm;
	}
	
	/**
	 * Returns null both when the file is absent and when its content cannot be decoded.
	 */
	public Bitmap loadBitmap(String filename) {
		// retourne la bitmap depuis la memoire du device
		
		Bitmap bm;
		Log.i("NICONICO", "loadBitmap "+filename);
		try {
			FileInputStream fstream = mMainActivity.openFileInput(filename);
			bm = BitmapFactory.decodeStream(fstream);
			closeStream(fstream);
			Log.i("NICONICO", "Bitmap trouvée "+filename+ "  NULL="+(bm == null)  );
		} catch (FileNotFoundException e) {
			Log.i("NICONICO", "Bitmap pas trouvée "+filename  );
			bm = null;
		} catch (NullPointerException e) {
			Log.i("NICONICO", "Bitmap NULLE "+filename  );
			bm = null;
		}
		return bm;
	}

	public Bitmap loadImageFromNetwork(String imgUrl) {
		Log.i("NICONICO", "loadImageFromNetwork "+imgUrl);
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(imgUrl);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Bitmap bmp = null;
		InputStream in = null;
		BufferedOutputStream out = null;

		// The whole response is buffered in memory and decoded only at the end.
		try {
			in = new BufferedInputStream(myFileUrl.openStream(),
					IO_BUFFER_SIZE);

			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			// The flush pushes the bytes still in out's buffer into dataStream; without it
			// toByteArray could miss the tail of the image.
			out.flush();

			final byte[] data = dataStream.toByteArray();
			// decodeByteArray returns null for data that is not an image, and the caller then sees
			// null.
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			Log.e("LOAD REMOTE IMAGE", "Could not load photo: " + imgUrl, e);
		} finally {
			// closeStream skips null, which covers streams that were never opened.
			closeStream(in);
			closeStream(out);
		}
		Log.i("NICONICO", "image telechargee. NULL= "+(bmp == null)+ "  url= "+imgUrl  );
		return bmp;
	}

	/**
	 * Copies in IO_BUFFER_SIZE chunks until read returns -1 at end of stream; closing both streams
	 * is left to the caller.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Null-safe close: a failure is logged and never thrown, so cleanup cannot hide the method's
	 * result.
	 */
	private void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.e("LOAD REMOTE IMAGE", "Could not close stream", e);
			}
		}
	}

}
