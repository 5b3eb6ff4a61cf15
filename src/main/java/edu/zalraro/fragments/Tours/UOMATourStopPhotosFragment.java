/*
 * Shows one tour stop's photos one at a time with a caption, stepping through them with previous
 * and next buttons or a horizontal swipe on the image. onStart binds the controls and fetches the
 * tour from the shared store. Its callback stores the tour's image base URL and the stop's images,
 * then loads the image at _imagePosition. advanceImage moves the index with wrap-around, and
 * loadImage builds the URL from the base plus the filename. The buttons and the swipe both call
 * advanceImage, which reads _images, so they depend on the callback having set it.
 */
package edu.zalraro.fragments.Tours;

import android.app.Fragment;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.helpers.UOMAImageManager;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.models.Tours.UOMATourStop;
import edu.zalraro.models.Tours.UOMATourStopImage;
import edu.zalraro.stores.UOMATourStore;

import java.util.List;

public class UOMATourStopPhotosFragment extends Fragment implements View.OnClickListener {
	
	private ImageView _imageView;
	private Button _previousImage, _nextImage;
	private TextView _photoTitle;
	/**
	 * Null until the store callback runs.
	 */
	private List<UOMATourStopImage> _images;
	private String _imageBaseURL;
	private UOMAImageManager _imageManager;
	/**
	 * Index into _images of the image shown, kept in range by advanceImage.
	 */
	private int _imagePosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomatourstop_photos, container, false);
	}
	
	
	/**
	 * Loads the user interface with data
	 */
	@Override
	public void onStart() {
		super.onStart();
		final View theView = getView();
		
		if (theView != null){
			Bundle theExtras = getArguments();
			final int theTourID = theExtras.getInt("tourID");
			final int theStopID = theExtras.getInt("stopID");
			
			// Controls
			_photoTitle = (TextView)theView.findViewById(R.id.tourstop_photos_title);
			_previousImage = (Button)theView.findViewById(R.id.tourstop_photos_previous_button);
			_nextImage = (Button)theView.findViewById(R.id.tourstop_photos_next_button);
			_imageManager = new UOMAImageManager(UOMAApplication.getAppContext(), true, false);
			_imageView = (ImageView)theView.findViewById(R.id.tourstop_photos_imageview);
			
			
			// Swipe support
			final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e){
					return true;  // Must return true for onFling to trigger properly
				}
				
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
				{					
					// Any exception from the checks or from advanceImage is swallowed, and the
					// superclass result is still returned.
					try
					{
						// Set swipe criteria
						int SWIPE_MIN_DISTANCE = 120;
						int SWIPE_MAX_OFF_PATH = 250;
						int SWIPE_THRESHOLD_VELOCITY = 200;
						
						// Thresholds are in pixels and pixels per second. A fling counts only if
						// vertical drift is at most 250, horizontal travel is over 120 and
						// horizontal speed is over 200. For example, a fling from x 400 to x 200
						// with 40 pixels of drift at 900 per second passes (200 > 120) and calls
						// advanceImage(-1).
						if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
							return false;
						}
						
						// Swipe right to left
						if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
							// Go to previous image
							advanceImage(-1);
						}
						// Swipe left to right
						else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)	{
							// Go to next image
							advanceImage(1);
						}
					}
					catch (Exception e){
						// nothing
					}
					
					// SimpleOnGestureListener.onFling returns false, so the fling is reported as
					// unhandled even after the image has changed.
					return super.onFling(e1, e2, velocityX, velocityY);					
				}
			});
			
			// Let the gesture events know this is the touch handler
			_imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, final MotionEvent event)
				{
					// Every touch on the image goes through the detector, and its result tells the
					// view whether the touch was consumed.
					return gesture.onTouchEvent(event);
				}
			});
			
			// Hook up button click events
			_nextImage.setOnClickListener(this);
			_previousImage.setOnClickListener(this);
			
			UOMATourStore.sharedStore().getTourByID(theTourID, new UOMAPayloadCallback<UOMATour>() {
				@Override
				public void completion(UOMATour payload) {
					final UOMATourStop theTourStop = payload.getStopByID(theStopID);
					
					// Kept for loadImage, which puts it in front of each filename.
					setImageBaseURL(payload.imageBaseURL);
					
					_images = theTourStop.images;
					
					// With zero or one image there is nothing to step to, so both buttons are
					// hidden. Swipes still call advanceImage.
					if (_images.size() <= 1){
						// Hide the buttons...only viewing one image.
						_previousImage.setVisibility(View.GONE);
						_nextImage.setVisibility(View.GONE);
					}
					
					// _imagePosition starts at 0, so the first image loads. loadImage does nothing
					// when the list is empty.
					loadImage(_imagePosition); // Load the first picture
				}
			});
		}
	}
	
	
	private void setImageBaseURL(String theURL){
		_imageBaseURL = theURL;
	}
	
	
	@Override
	public void onClick(View v) {
		// Any id other than the two buttons' ids is ignored.
		switch (v.getId()){
		case R.id.tourstop_photos_next_button:
			advanceImage(1);
			break;
		case R.id.tourstop_photos_previous_button:
			advanceImage(-1);
			break;
		}
	}
	
	
	private void advanceImage(int theDirectionDelta){
		_imagePosition += theDirectionDelta;
		
		// Wrap-around example with 3 images: position 0 minus 1 gives -1, which becomes 2;
		// position 2 plus 1 gives 3, which becomes 0. With an empty list, -1 becomes size minus 1,
		// which is still -1, and loadImage ignores it.
		if (_imagePosition < 0){
			_imagePosition = _images.size() - 1;
		}
		else if (_imagePosition == _images.size()){
			_imagePosition = 0;
		}
		
		loadImage(_imagePosition);
	}
	
	
	private void loadImage(int theIndex){
		// Skips any index outside the list, including -1 when the list is empty.
		if (theIndex > -1 && theIndex < _images.size()){
			// Plain concatenation with no separator added, so any slash between the base and the
			// filename must already be in one of them.
			String theURL = String.format("%s%s", _imageBaseURL, _images.get(theIndex).imageFilename);
			
			// Set a tag to the URL of this image so we can verify if the correct image is visible if an async response returns and another
			// image has been clicked
			_imageView.setTag(theURL);
			_imageManager.displayImage(theURL, getActivity(), _imageView);

			// Set the title
			_photoTitle.setText(_images.get(theIndex).text);
		}
	}

}
