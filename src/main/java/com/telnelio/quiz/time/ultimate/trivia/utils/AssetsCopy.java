package com.telnelio.quiz.time.ultimate.trivia.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsCopy {

	/**
	 * Any existing file at whereToCopy is truncated and overwritten.
	 */
	public static void copyFileFromAssets(Context ctx, String fileNameAndPath, String whereToCopy) throws Exception {

		InputStream in = null;
		OutputStream out = null;
		
		try {
			//open the asset to copy
			in = ctx.getAssets().open(fileNameAndPath);

			// Path of the target file
			File outFile = new File(whereToCopy);

			// now create a filestream for the target and copy the contents
			out = new FileOutputStream(outFile);
			byte[] buf = new byte[1024];
			int len;
			// Write only the bytes just read, since the last chunk is short; a 2500-byte asset
			// copies as 1024, 1024, then 452.
			while ((len = in.read(buf, 0, 1024)) != -1) {
				out.write(buf, 0, len);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Each stream is closed in its own try, so a failure closing one still closes the
			// other.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				// ignored
			}

			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				// ignored
			}

		}
	}

}
