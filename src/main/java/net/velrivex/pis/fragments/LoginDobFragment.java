/*
 * Collects a date of birth and a niyukti value in two text fields and hands them to the host
 * activity. onAttach binds the host as DobLoginListener, and onCreateView finds the fields. submit
 * then runs validateInput, which copies both texts into fields and marks empty ones. Only if both
 * are filled does submit pass the copied values to the host.
 */
package net.velrivex.pis.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import net.velrivex.pis.R;

public class LoginDobFragment extends Fragment {

    private final String className= "net.velrivex.restaurant.fragment.FragmentShowOrder";

    private Activity activity;
    private Context context;

    EditText dobInput;
    EditText niyuktiInput;

    String dob;
    String niyukti;

    DobLoginListener listener;

    /**
     * The host activity must implement this, and it is called only with two non-empty strings.
     */
    public interface DobLoginListener {
        void onDobLogin(String dob, String niyukti);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_method_dob, container, false);
        context = getActivity();
        dobInput = (EditText) view.findViewById(R.id.input_login_dob);
        niyuktiInput = (EditText) view.findViewById(R.id.input_login_niyukti);
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.activity = activity;

        // A host without this interface causes a ClassCastException naming the host, so the
        // fragment never attaches to it.
        try {
            listener = (DobLoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemSelectedListener");
        }
    }

    /**
     * Requires onCreateView to have run, since both inputs are found there; the texts read here
     * are what submit later sends.
     */
    public boolean validateInput() {

        boolean valid = true;

        dob = dobInput.getText().toString();
        niyukti = niyuktiInput.getText().toString();

        // Both fields are checked even after one fails, so every error shows at once. Example: dob
        // "", niyukti "12" marks dob, clears niyukti's error and returns false.
        if (dob.isEmpty()) {
            dobInput.setError("should not be empty");
            valid = false;
        } else {
            dobInput.setError(null);
        }

        if (niyukti.isEmpty()) {
            niyuktiInput.setError("should not be empty");
            valid = false;
        } else {
            niyuktiInput.setError(null);
        }

        return valid;
    }

    /**
     * When validation fails, only the field errors appear and the host is not called.
     */
    public void submit() {
        if(validateInput()) {
            listener.onDobLogin(dob, niyukti);
        }
    }
}
