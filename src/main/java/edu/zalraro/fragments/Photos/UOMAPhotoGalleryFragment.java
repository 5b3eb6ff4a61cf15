/*
 * Shows one photo at a time from the photos store, starting at the index passed in the
 * "startPosition" argument, and moves between photos with the Next/Previous buttons or a
 * horizontal swipe on the image. onStart looks up the views, attaches a gesture detector to the
 * image view and this fragment as the click listener of both buttons, then requests the photo
 * collection. The completion callback stores the list, hides the buttons for galleries of zero or
 * one photo, and shows the start photo. Buttons and swipes both go through advanceImage, which
 * wraps the shared _imagePosition around the list ends before loadImage hands the photo's URL to
 * the image manager.
 */
package edu.zalraro.fragments.Photos;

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
import edu.zalraro.models.Photos.UOMAPhoto;
import edu.zalraro.stores.UOMAPhotosStore;

import java.util.List;

public class UOMAPhotoGalleryFragment extends Fragment implements View.OnClickListener {

    private UOMAImageManager _imageManager;
    private ImageView _imageView;
    private List<UOMAPhoto> _images;
    /**
     * Index into _images of the photo on screen; reset from the arguments in every onStart and
     * afterwards changed only by advanceImage.
     */
    private int _imagePosition = 0;
    private Button _previousImage;
    private Button _nextImage;
    private TextView _photoTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uomatourstop_photos, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        View rootView = getView();
        if(rootView != null) {
            // Assigns the field and a final local in one step, because the store callback below
            // needs a final value to capture.
            final int imagePosition = this._imagePosition = getArguments().getInt("startPosition");

            final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true from onDown lets the detector keep following the gesture;
                    // with false, the later move and up events would not reach onFling.
                    return true;
                }
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    try {
                        // A swipe that drifts more than 250 px vertically is not treated as
                        // horizontal. Otherwise, a move over 120 px with speed over 200 px/s
                        // changes photo; for example, dragging 150 px leftward at 300 px/s steps
                        // back one photo, and the same drag rightward steps forward.
                        if (Math.abs(e1.getY() - e2.getY()) > 250) return false;

                        // right to left swipe
                        if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                            advanceImage(-1);
                        }
                        // left to right swipe
                        else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                            advanceImage(1);
                        }
                    } catch (Exception e) {
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });

            // set caption title
            _photoTitle = (TextView) rootView.findViewById(R.id.tourstop_photos_title);

            _previousImage = (Button) rootView.findViewById(R.id.tourstop_photos_previous_button);
            _nextImage = (Button) rootView.findViewById(R.id.tourstop_photos_next_button);

            this._imageManager = new UOMAImageManager(UOMAApplication.getAppContext(), true, false);
            this._imageView = (ImageView) rootView.findViewById(R.id.tourstop_photos_imageview);

            this._imageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns the detector's answer, which is true from onDown, so the image view
                    // keeps receiving the whole touch sequence.
                    return gesture.onTouchEvent(event);
                }

            });

            this._nextImage.setOnClickListener(this);
            this._previousImage.setOnClickListener(this);

            // get all photos
            UOMAPhotosStore.sharedStore().getPhotosCollectionWithID("", new UOMAPayloadCallback<List<UOMAPhoto>>() {
                @Override
                public void completion(List<UOMAPhoto> items) {
                    // The list becomes available only here, when the store calls back, so the
                    // photo is first drawn from this callback.
                    UOMAPhotoGalleryFragment.this._images = items;

                    // hide Next/Previous if the gallery has at most one photo
                    if (UOMAPhotoGalleryFragment.this._images.size() <= 1) {
                        UOMAPhotoGalleryFragment.this._previousImage.setVisibility(View.GONE);
                        UOMAPhotoGalleryFragment.this._nextImage.setVisibility(View.GONE);
                    }

                    UOMAPhotoGalleryFragment.this.loadImage(imagePosition);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        // Both buttons share this listener, so the clicked view's id decides the direction.
        switch(view.getId()) {
            case R.id.tourstop_photos_next_button:
                this.advanceImage(1);
                break;

            case R.id.tourstop_photos_previous_button:
                this.advanceImage(-1);
                break;

            default:
                break;
        }

    }

    /**
     * Moves by the offset and wraps around. With 5 photos, +1 from index 4 gives 5, which equals
     * the size and becomes 0; -1 from index 0 gives -1, which becomes 4. Only the exact size is
     * checked, so the wrap relies on steps of one.
     */
    private void advanceImage(int offset) {
        this._imagePosition += offset;

        if(this._imagePosition < 0)
            this._imagePosition = this._images.size() - 1;
        else if(this._imagePosition == this._images.size())
            this._imagePosition = 0;

        this.loadImage(this._imagePosition);
    }

    private void loadImage(int position) {

        // An index outside the list shows nothing and leaves the previous image and caption in
        // place.
        if(position > -1 && position < this._images.size()){
            UOMAPhoto newPhoto = this._images.get(position);
            String newImage = newPhoto.ImageURL();

            // The view's tag is set to the URL about to be loaded, just before the manager is
            // asked to display that URL into the view.
            this._imageView.setTag(newImage);
            this._imageManager.displayImage(newImage, this.getActivity(), this._imageView);

            // set caption title
            this._photoTitle.setText("");
        }

    }


}
