/*
 * A dialog that lets the user pick one event type and stores the choice in the application object.
 * onCreateDialog reads the type list and the saved index from MyApp, inflates the layout, and adds
 * one radio button per type. Save writes a changed index back and asks the host BaseActivity to
 * reload, while Cancel closes without changes. The host must be a BaseActivity and its Application
 * a MyApp, because both are cast.
 */
package com.torsafen.festivalmind.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torsafen.festivalmind.MyApp;
import com.torsafen.festivalmind.R;
import com.torsafen.festivalmind.activities.BaseActivity;
import com.torsafen.festivalmind.pojo.EventType;

import java.util.List;

public class SettingsDialogFragment extends DialogFragment {

    private List<EventType> eventTypes;
    private RadioGroup radioGroup;
    /**
     * Index of the type to pre-check, loaded from MyApp when the dialog is built.
     */
    public int savedSelectedRadio = 0;

    public static SettingsDialogFragment newInstance(String title) {
        SettingsDialogFragment frag = new SettingsDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.popup_settings, null);

        // Prendo da MyApp la lista delle tipologie eventi
        MyApp app = ((MyApp)getActivity().getApplication());

        // addRadioButtons reads both fields set here, so they must be loaded before it runs.
        eventTypes = app.getEventTypes();
        savedSelectedRadio = app.getSelectedRadio();

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

        builder.setTitle("Impostazioni")
                .setView(view)
                // Add action buttons
                .setPositiveButton("Salva", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Button ids equal their list index, so the checked id is the chosen
                        // type's index, or -1 when nothing is checked.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        MyApp app = ((MyApp)getActivity().getApplication());
                        // Only a changed choice is stored and triggers reloadData. For example,
                        // with 1 saved, picking 2 stores 2 and reloads, while picking 1 does
                        // nothing.
                        if(selectedId != app.getSelectedRadio()) {
                            app.setSelectedRadio(selectedId);
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.reloadData();
                        }

                    }
                })
                .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // The buttons are added after the view is inflated and bound, and before the dialog is
        // created from the builder.
        addRadioButtons();
        return builder.create();
    }

    private void addRadioButtons() {

        // An empty type list produces a dialog with no choices.
        for (int i = 0; i < eventTypes.size(); i++) {

            RadioButton rb = new RadioButton(getActivity());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);
            rb.setText(eventTypes.get(i).getName());
            // Using the index as the id ties each button to its EventType position, which the Save
            // handler relies on.
            rb.setId(i);

            if (savedSelectedRadio == i) {
                rb.setChecked(true);
            }

            radioGroup.addView(rb);
        }

        // Checking through the group after all buttons exist lets the group record the saved index
        // as its checked id.
        radioGroup.check(savedSelectedRadio);
    }


}
