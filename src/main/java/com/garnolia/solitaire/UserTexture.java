package com.garnolia.solitaire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UserTexture
{
	static public Activity activity;

	static public void Init(Activity a )
	{
		activity = a;
	}

	/**
	 * Decodes the image, applies its EXIF rotation, crops and scales it to the requested size,
	 * rounds the corners and writes a PNG into the app's files directory. Returns true once the
	 * image decodes, even if no file is written. On out of memory it shows a dialog and returns
	 * false.
	 */
	static public boolean GenTexture( String imageUri, String outputFileName, float requestedResourceWidth, float requestedResourceHeight, float roundedCornerRadius )
	{
		boolean textureGenerated = false;

		// get access to resoler
		ContentResolver cr = activity.getContentResolver();

		try
		{
			// get uri of image specified
			Uri uri = Uri.parse( imageUri );
  
			// if this doesn't throw it'll just assume the image has  been selected.  This maybe a little sloppy.
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Only the dimensions are read here. That stream is consumed, so a second stream is
			// opened for the real decode.
			o.inJustDecodeBounds = true;
			InputStream boundsStream = cr.openInputStream( uri );
			BitmapFactory.decodeStream( boundsStream, null, o );
			boundsStream.close();

			// using this a preference, calculate the sample size based on the original file and the requested rendered size
			int widthRatio = (int) Math.ceil( (double) o.outWidth / requestedResourceWidth );
			int heightRatio = (int) Math.ceil( (double) o.outHeight / requestedResourceHeight );
			// Taking the smaller ratio keeps at least one side no smaller than requested. For
			// example, 3000x2000 to 500x500 gives ratios 6 and 4, so the sample size is 4 and the
			// decode is about 750x500. The decoder rounds other values down to a power of 2.
			int sampleSize = Math.min( widthRatio, heightRatio );	// sampleSizes are powers of 2

			// set up option structure for this call, now reading the image
			o.inJustDecodeBounds = false;	// need to do this to allow sampleSize to kick in
			o.inSampleSize = sampleSize;	// use sample size
			
			if ( o.inSampleSize == 1 )
			{
				// downsample images larger than 4194304 pixels
				if((o.outWidth * o.outHeight) > 4194304)
				{
					// A pixel-count ratio: 4096x2048 is 8388608 pixels, giving a sample size of 2.
					o.inSampleSize = (int) Math.ceil((double) o.outWidth * o.outHeight / 4194304.0);
				}
			}

			InputStream imageStream = cr.openInputStream( uri );
			Bitmap bitmap = BitmapFactory.decodeStream( imageStream, null, o );
			imageStream.close();
			if( bitmap != null )
			{
				String filepath = GetFilePathFromUri(uri);
				Log.i( "Solitaire", "Uri path = " + filepath);
				// EXIF is read from a file path, so content URIs are resolved through MediaStore
				// first.
				ExifInterface exif = new ExifInterface(filepath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				float rotation = 0;
				// Flipped and transposed orientations leave the rotation at 0.
				switch(orientation)
				{
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotation = 270;
						break;
				}
				
				// do all the work of cropping, scaling and rounding the corers
				Bitmap outputBitmap = GenerateCroppedScaledBitmap( bitmap, requestedResourceWidth, requestedResourceHeight, roundedCornerRadius, rotation );
				if( outputBitmap != null )
				{
					String outputFolder = activity.getFilesDir().getAbsolutePath();
					String outputFile = outputFolder + "/" + outputFileName;
					Log.i( "Solitaire", "output file = " + outputFile );

					// save it off for later use
					BufferedOutputStream outputStream = new BufferedOutputStream( new FileOutputStream( outputFile ) );
					outputBitmap.compress( Bitmap.CompressFormat.PNG, 100, outputStream );
					outputStream.flush();
					outputStream.close();
					outputBitmap.recycle();
				}
				bitmap.recycle();
				textureGenerated = true;
			}
			else
			{
				Log.i( "Solitaire", "Could not load the bitmap" );
			}
		}
		catch ( FileNotFoundException e )
		{
			Log.i( "Solitaire", "FileNotFoundException" );
		}
		catch ( IOException e )
		{
			Log.i( "Solitaire", "IOException" );
		}
		catch( OutOfMemoryError e )
		{
			Log.i( "Solitaire", "Out Of Memory: " + e.getMessage() );
			// The dialog has to be built on the UI thread, so it is posted there.
			activity.runOnUiThread( new Runnable()
			{
				public void run()
				{
					AlertDialog alertDialog = new AlertDialog.Builder( activity ).create();
					alertDialog.setMessage( "Uh Oh!  This device doesn't have enough memory for this operation." );
					alertDialog.setButton( AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener()
					{
						public void onClick( DialogInterface dialog, int which )
						{
						}
					} );
					alertDialog.show();
				}
			} );
		}
		return textureGenerated;
	}

	/**
	 * Scales by the larger ratio so the result covers the requested area, then center-crops the
	 * overflow. For example, a 750x500 input and a 300x400 request give ratios 0.4 and 0.8 and a
	 * scale of 0.8. That takes a 375x500 source region starting at x 188 and yields a 300x400
	 * result.
	 */
	static private Bitmap GenerateCroppedScaledBitmap( Bitmap inputBitmap, float requestedResourceWidth, float requestedResourceHeight, float roundedCornerRadius, float rotation )
	{
		// The crop is taken in source orientation before rotation, so a 90 or 270 degree turn
		// swaps the requested width and height.
		float actualRequestedResourceWidth = (rotation == 90 || rotation == 270) ? requestedResourceHeight : requestedResourceWidth;
		float actualRequestedResourceHeight = (rotation == 90 || rotation == 270) ? requestedResourceWidth : requestedResourceHeight;

		// figure out scale factor
		float widthRatio = actualRequestedResourceWidth / inputBitmap.getWidth();
		float heightRatio = actualRequestedResourceHeight / inputBitmap.getHeight();
		float scaleFactor = widthRatio > heightRatio ? widthRatio : heightRatio;

		// create a matrix based on the transform
		Matrix matrix = new Matrix();
		matrix.setScale( scaleFactor, scaleFactor );
		if( rotation != 0 )
		{
			matrix.preRotate( rotation );
		}

		// compute the final width, height of scaled, uncropped image
		float scaledWidth = actualRequestedResourceWidth / scaleFactor;
		float scaledHeight = actualRequestedResourceHeight / scaleFactor;

		// calculate top, left for crop
		float left = (inputBitmap.getWidth() > scaledWidth) ? (inputBitmap.getWidth() - scaledWidth) / 2 : 0;
		float top = (inputBitmap.getHeight() > scaledHeight) ? (inputBitmap.getHeight() - scaledHeight) / 2 : 0;

		Bitmap scaledCroppedBitmap = Bitmap.createBitmap( inputBitmap, Math.round( left ), Math.round( top ), (int) scaledWidth, (int) scaledHeight, matrix, true );
		if( scaledCroppedBitmap != null )
		{
			if( roundedCornerRadius > 0 )
			{
				Bitmap output = Bitmap.createBitmap( scaledCroppedBitmap.getWidth(), scaledCroppedBitmap.getHeight(), Bitmap.Config.ARGB_8888 );
				if( output != null )
				{
					Canvas canvas = new Canvas( output );

					final Paint paint = new Paint();
					final RectF rectF = new RectF( 0, 0, requestedResourceWidth, requestedResourceHeight );

					paint.setAntiAlias( true );
					// Clears to transparent, then draws an opaque rounded rect. With SRC_IN the
					// bitmap is kept only where that rect was drawn, so only the rect's alpha
					// matters, not its color.
					canvas.drawARGB( 0, 0, 0, 0 );
					paint.setColor( 0xff424242 );
					canvas.drawRoundRect( rectF, roundedCornerRadius, roundedCornerRadius, paint );

					paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
					canvas.drawBitmap( scaledCroppedBitmap, 0, 0, paint );
				}
				// If the output bitmap was not created, the scaled bitmap is still recycled and
				// null is returned.
				scaledCroppedBitmap.recycle();
				scaledCroppedBitmap = output;
			}
		}
		return scaledCroppedBitmap;
	}
	
	static public String GetFilePathFromUri(Uri uri)
	{
	    String filePath="";

	    // A content URI resolves to the MediaStore DATA column of the first row; with no cursor,
	    // row, column or value the path stays empty, so reading its EXIF fails. Any other URI,
	    // such as a file URI, gives its path.
	    if ("content".equals(uri.getScheme()))
	    {
	        String[] filePathColumn = {MediaStore.Images.Media.DATA};

	        Cursor cursor = activity.managedQuery(uri, filePathColumn, null, null, null);
	        int columnIndex = (cursor != null) ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;

	        if (columnIndex >= 0 && cursor.moveToFirst() && !cursor.isNull(columnIndex))
	            filePath = cursor.getString(columnIndex);
	 
	    }
	    else
	    {
	    	filePath=uri.getPath();
	    }
	    return filePath;
	}
}
