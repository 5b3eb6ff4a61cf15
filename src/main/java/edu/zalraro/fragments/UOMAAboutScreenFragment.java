/*
 * Shows a near full-screen about dialog with a close button, two links and an email contact.
 * onCreateView sizes the content from the activity's visible window and wires each control. Link
 * taps start a browser intent, and the email tap starts a send intent. Dismissal is left to
 * whoever registers through setOnCloseListener: closing reports a null URL, opening a link reports
 * that URL, and with no listener neither path dismisses the dialog.
 */
package edu.zalraro.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import edu.zalraro.R;

//show this modal screen displaying details about the app
public class UOMAAboutScreenFragment extends DialogFragment
{
    /**
     * Callback for the owner to react to the dialog ending; url is null when the close button was
     * used.
     */
    public interface UOMAAboutCloseSelected
    {
        void onCloseSelected(String url, DialogFragment fragment);
    }

    private UOMAAboutCloseSelected _listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The visible display frame excludes the status bar and similar decor, so 99% of its width
        // and 96% of its height keep the dialog just inside the usable area. For example, a 1080
        // by 1800 frame gives a minimum of 1069 by 1728 pixels after the int casts.
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View view = inflater.inflate(R.layout.fragment_uomaabout_screen, container, false);
        view.setMinimumWidth((int)(displayRectangle.width() * 0.99f));
        view.setMinimumHeight((int)(displayRectangle.height() * 0.96f));

        // The same variable is reused for each TextView that acts as a button.
        TextView button = (TextView)view.findViewById(R.id.about_close_button);
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                closeScreen();
            }
        });

        button = (TextView)view.findViewById(R.id.about_project_link);
                button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view)
                    {
                        runURL("http://campus.example/maps");
                    }
                });

        button = (TextView)view.findViewById(R.id.about_project_email);
                button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view)
                    {
                        startEmail("mobile@campus.example");
                    }
                });

        button = (TextView)view.findViewById(R.id.about_dept_link);
                button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view)
                    {
                        runURL("http://mapping.campus.example/services/campus-mapping/");
                    }
                });

        return view;
    }

    /**
     * ACTION_SEND with text/plain lets the user pick any app that can send text. The address goes
     * in EXTRA_EMAIL as a String array, the form that extra takes, with a fixed subject.
     */
    private void startEmail(String email)
    {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Campus Android App");
        startActivity(intent);
    }

    /**
     * The browser is started before the listener hears about the URL, so the owner can dismiss the
     * dialog once the page has been launched.
     */
    private void runURL(String url)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

        if (_listener != null)
        {
            _listener.onCloseSelected(url, this);
        }
    }

    private void closeScreen()
    {
        if (_listener != null)
        {
            _listener.onCloseSelected(null, this);
        }
    }

    public void setOnCloseListener(UOMAAboutCloseSelected listener)
    {
        _listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it is done right after the base dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
