/*
 * Presents buttons that each place a call to a fixed number once the user confirms. onStart binds
 * every button to dialPhoneNumber with its number. dialPhoneNumber shows a Yes/No dialog, and only
 * Yes reaches doActualDial, which strips dashes and starts an ACTION_CALL intent. ACTION_CALL
 * dials without showing the dialer screen, so the app needs the CALL_PHONE permission for the
 * intent to start.
 */
package edu.zalraro.fragments.Emergency;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import edu.zalraro.R;

//basic page with buttons to dial emergency numbers, setup to dial directly
public class UOMAEmergencyFragment extends Fragment
{
    private Button _call911;
    private Button _callUOPD;
    private Button _callEPD;
    private Button _callSPD;
    private Button _callCrisis;

    /**
     * Listeners are attached here rather than in onCreateView; if getView() is null, no button
     * responds.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        View view = getView();
        if (view != null)
        {
            // The number given to each listener is shown exactly as written in the confirmation
            // message, dashes included.
            _call911 = (Button)view.findViewById(R.id.call911_button);
            _call911.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhoneNumber("911");
                }
            });

            _callUOPD = (Button)view.findViewById(R.id.calluopd_button);
            _callUOPD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhoneNumber("555-010-0101");
                }
            });

            _callEPD = (Button)view.findViewById(R.id.callepd_button);
            _callEPD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhoneNumber("555-010-0102");
                }
            });

            _callSPD = (Button)view.findViewById(R.id.callspd_button);
            _callSPD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhoneNumber("555-010-0103");
                }
            });

            _callCrisis = (Button)view.findViewById(R.id.callcrisis_button);
            _callCrisis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhoneNumber("555-010-0104");
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_emergency, container, false);
    }

    /**
     * Example: " 555-010-0101 " is trimmed, its dashes removed, and becomes "tel:5550100101",
     * which Uri.parse turns into a tel URI for the intent. Without the CALL_PHONE permission,
     * startActivity throws a SecurityException.
     */
    private void doActualDial(String number) {
        number = number.trim();
        //strip any dashes to create a number the calling service can use
        String actualNumber = "tel:" + number.replace("-", "");

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(actualNumber));
        startActivity(intent);
    }

    //confirm before dialing number
    private void dialPhoneNumber(final String number) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getView().getContext());

        alertDialogBuilder.setTitle("Confirm");

        alertDialogBuilder.setMessage("Do you wish to dial: " + number + "?");

        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                doActualDial(number);
            }
        });

        // set negative button: No message
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            // Dismissing is the only effect, so no call is placed.
            public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }
}
