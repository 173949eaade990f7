/*
 * Fills the layout_general view with text taken from one Report's Profile. newInstance keeps a
 * Status under "parent". onCreateView reads it back and uses its code to ask the listener captured
 * in onAttach for that Report. It then copies eight profile fields into eight TextViews. onDetach
 * clears the listener, so the view can only be built while attached.
 */
package net.velrivex.pis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Profile;
import net.velrivex.pis.model.Report;
import net.velrivex.pis.model.Status;

/**
 * Shows one Report's profile as text fields. The host must implement OnGeneralFragmentListener, or
 * attaching throws.
 */
public class GeneralFragment extends android.support.v4.app.Fragment {

	private OnGeneralFragmentListener listener;

	/**
	 * Status must be Serializable to go into the arguments, where onCreateView looks for it under
	 * the same "parent" key.
	 */
	public static GeneralFragment newInstance(Status status) {
		GeneralFragment fragment = new GeneralFragment();
		Bundle args = new Bundle();
		args.putSerializable("parent", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_general, container, false);
		// A fragment not made through newInstance has no "parent" entry, and status.getCode()
		// below would then fail.
		Status status = (Status) getArguments().getSerializable("parent");

		TextView tvAnchal = (TextView) view.findViewById(R.id.tvGeneralAnchal);
		TextView tvJilla = (TextView) view.findViewById(R.id.tvGeneralJilla);
		TextView tvGaupalika = (TextView) view.findViewById(R.id.tvGeneralGaabisa);
		TextView tvWardNo = (TextView) view.findViewById(R.id.tvGeneralWardNo);
		TextView tvFatherName = (TextView) view.findViewById(R.id.tvGeneralBuwakoNaam);
		TextView tvGrandfatherName = (TextView) view.findViewById(R.id.tvGeneralBaajekoNaam);
		TextView tvHusband = (TextView) view.findViewById(R.id.tvGeneralPatiPatni);
		TextView tvPermanentNominee = (TextView) view.findViewById(R.id.tvGeneralNominee);

		// The Report is fetched once, and all eight fields below come from this one profile, each
		// paired with the TextView found for it above.
		Profile profile = listener.getItem(status.getCode()).getProfile();
		tvAnchal.setText(profile.getZone());
		tvJilla.setText(profile.getDistrict());
		tvGaupalika.setText(profile.getMunicipality());
		tvWardNo.setText(profile.getWard());
		tvFatherName.setText(profile.getFatherName());
		tvGrandfatherName.setText(profile.getGrandfatherName());
		tvHusband.setText(profile.getSpouseName());
		tvPermanentNominee.setText(profile.getNomineeName());

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast is only attempted after the instanceof check, so an unsuitable host fails with
		// a clear message, not a ClassCastException.
		if (context instanceof OnGeneralFragmentListener) {
			listener = (OnGeneralFragmentListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnGeneralFragmentListener");
		}
	}

	public interface OnGeneralFragmentListener {
		/**
		 * position receives a status code from onCreateView; the host decides how that code maps
		 * to a Report.
		 */
		Report getItem(int position);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach the listener is null, so onCreateView must not run again until the fragment
		// is attached once more.
		listener = null;
	}
}
