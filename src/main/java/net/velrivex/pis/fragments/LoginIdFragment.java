/*
 * Collects an id and a password in two text fields and passes them to the host activity. onAttach
 * requires the host to implement IdLoginListener, and onCreateView finds both inputs. submit runs
 * validateInput, which stores both texts and flags empty fields with an error. The host is called
 * only when neither field is empty.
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
import net.velrivex.pis.support.AppUtils;

public class LoginIdFragment extends Fragment {

    private Activity activity;
    private Context context;

    EditText idInput;
    EditText passwordInput;

    String id;
    String password;

    IdLoginListener listener;

    /**
     * Implemented by the host activity, which receives the id and password only after both pass
     * validation.
     */
    public interface IdLoginListener {
        void onIdLogin(String id, String password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_method_id, container, false);
        context = getActivity();
        idInput = (EditText) view.findViewById(R.id.input_login_id);
        passwordInput = (EditText) view.findViewById(R.id.input_login_password);
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.activity = activity;

        // If the host lacks the interface, a new ClassCastException naming the host is thrown and
        // attaching fails.
        try {
            listener = (IdLoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemSelectedListener");
        }
    }

    /**
     * Must run after onCreateView has set the inputs; it refreshes id and password, which submit
     * reads next.
     */
    public boolean validateInput() {

        boolean valid = true;

        // If a NumberFormatException is caught, id becomes empty, so the check below flags the id
        // field.
        try {
            id = idInput.getText().toString();
        } catch (NumberFormatException e) {
            id = "";
            AppUtils.log("Number format exception at login");
        }
        password = passwordInput.getText().toString();

        // Each field is checked separately so both errors can show together, and a filled field
        // has its old error cleared.
        if (id.isEmpty()) {
            idInput.setError("should not be empty");
            valid = false;
        } else {
            idInput.setError(null);
        }

        if (password.isEmpty()) {
            passwordInput.setError("should not be empty");
            valid = false;
        } else {
            passwordInput.setError(null);
        }

        return valid;
    }

    /**
     * An invalid form leaves the host untouched; only the error marks are shown.
     */
    public void submit() {
        if(validateInput()) {
            listener.onIdLogin(id, password);
        }
    }
}
