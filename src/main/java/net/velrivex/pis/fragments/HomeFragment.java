/*
 * Runs the home screen: a set of tappable layouts that each open another activity, plus a notice
 * dialog. onCreateView binds the views, routes their clicks to this fragment's onClick, creates
 * the AppPreferences session, then calls showNotice. showNotice shows the stored message when it
 * is not empty. onClick picks the target activity by view id. Two entries open only when the
 * session reports a login; otherwise they show a warning. The host must implement the empty
 * OnFragmentInteractionListener, or attaching throws.
 */
package net.velrivex.pis.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velrivex.pis.R;
import net.velrivex.pis.activity.AboutusActivity;
import net.velrivex.pis.activity.ActActivity;
import net.velrivex.pis.activity.CorrectionActivity;
import net.velrivex.pis.activity.HealthActivity;
import net.velrivex.pis.activity.InfoActivity;
import net.velrivex.pis.activity.NoticeActivity;
import net.velrivex.pis.activity.PensionActivity;
import net.velrivex.pis.activity.SalaryActivity;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;

public class HomeFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

	LinearLayout noticeButton, healthButton, infoButton, pensionCalcButton, salaryCalcButton,
			pisCorrectionButton, sheetRollRegisterButton, constitutionRulesButton, datesButton;
	Button importantDatesButton;
	Context appContext;
	AppPreferences session;
	private OnFragmentInteractionListener listener;

	/**
	 * Builds a custom dialog from dialog_message with the given text; its cancel button is the
	 * dismiss path the code sets up.
	 */
	private void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Inflated with a null parent because builder.setView makes the dialog the layout's
		// container.
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message, null);
		TextView tvMessage = (TextView) layout.findViewById(R.id.tvDialogMessage);
		final Button cancelButton = (Button) layout.findViewById(R.id.btnDialogMessageCancel);
		tvMessage.setText(message);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// The click listener is attached after show() and captures the final dialog, so the button
		// dismisses that same instance.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		appContext = getActivity().getApplicationContext();
		noticeButton = (LinearLayout) view.findViewById(R.id.linearNotice);
		healthButton = (LinearLayout) view.findViewById(R.id.linearHealth);
		infoButton = (LinearLayout) view.findViewById(R.id.linearInfo);
		pensionCalcButton = (LinearLayout) view.findViewById(R.id.linearPensionCalcu);
		salaryCalcButton = (LinearLayout) view.findViewById(R.id.linearSalaryCalcu);
		pisCorrectionButton = (LinearLayout) view.findViewById(R.id.linearPisCorrection);
		sheetRollRegisterButton = (LinearLayout) view.findViewById(R.id.linearSheetRollRegister);
		constitutionRulesButton = (LinearLayout) view.findViewById(R.id.linearConstitutionRules);
		datesButton = (LinearLayout) view.findViewById(R.id.linearDates);
		importantDatesButton = (Button) view.findViewById(R.id.btnImportantDates);

		noticeButton.setOnClickListener(this);
		healthButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		pensionCalcButton.setOnClickListener(this);
		salaryCalcButton.setOnClickListener(this);
		pisCorrectionButton.setOnClickListener(this);
		sheetRollRegisterButton.setOnClickListener(this);
		constitutionRulesButton.setOnClickListener(this);
		importantDatesButton.setOnClickListener(this);
		// Both showNotice and onClick read session, so it is created before the notice check;
		// clicks can only arrive after this method returns.
		session = new AppPreferences(getActivity());
		// The notice is checked each time the view is created, so it shows again on every rebuild
		// while a non-empty message is stored.
		showNotice();
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	/**
	 * It declares no methods; onAttach only checks that the host implements it.
	 */
	public interface OnFragmentInteractionListener {
	}

	public void showNotice() {
		String message = session.getPisMessage();
		// getPisMessage must not return null here, since isEmpty is called on it directly; an
		// empty message means no dialog.
		if (!message.isEmpty()) {
			// The stored message is parsed as HTML, and toString keeps only its text without
			// markup, because the dialog takes a plain String.
			showMessageDialog(Html.fromHtml(message).toString());
		}
	}

	@Override
	public void onClick(View v) {
		Intent mainIntent;
		// Each case is a view id that onCreateView registered with this listener; an id without a
		// case does nothing.
		switch (v.getId()) {
			case R.id.linearNotice:
				mainIntent = new Intent(getActivity(), NoticeActivity.class);
				startActivity(mainIntent);
				break;
			case R.id.btnImportantDates:
				mainIntent = new Intent(getActivity(), AboutusActivity.class);
				startActivity(mainIntent);
				break;
			case R.id.linearHealth:
				mainIntent = new Intent(getActivity(), HealthActivity.class);
				startActivity(mainIntent);
				break;
			case R.id.linearInfo:
				mainIntent = new Intent(getActivity(), InfoActivity.class);
				startActivity(mainIntent);
				break;
			case R.id.linearPensionCalcu:
				mainIntent = new Intent(getActivity(), PensionActivity.class);
				startActivity(mainIntent);
				break;
			case R.id.linearSalaryCalcu:
				// The salary calculator needs a login; without one, only the warn_must_login
				// message appears and no activity starts.
				if (session.isLoggedIn()) {
					mainIntent = new Intent(getActivity(), SalaryActivity.class);
					startActivity(mainIntent);
				} else {
					AppUtils.showMessage(getActivity(), getString(R.string.warn_must_login));
				}
				break;
			case R.id.linearConstitutionRules:
				mainIntent = new Intent(getActivity(), ActActivity.class);
				startActivity(mainIntent);
				break;
			case R.id.linearPisCorrection:
				// Uses the same login gate as the salary entry before opening CorrectionActivity.
				if (session.isLoggedIn()) {
					mainIntent = new Intent(getActivity(), CorrectionActivity.class);
					startActivity(mainIntent);
				} else {
					AppUtils.showMessage(getActivity(), getString(R.string.warn_must_login));
				}
				break;
			case R.id.linearSheetRollRegister:
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the host reference; onClick does not use listener, so clicks still work without
		// it.
		listener = null;
	}
}
