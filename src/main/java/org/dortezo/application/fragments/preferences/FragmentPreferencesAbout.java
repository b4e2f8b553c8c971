/*
 * Shows the about screen with the app version and two buttons, one composing an email and one
 * opening a web page. onAttach reads the version from the package manager into two fields before
 * the view exists. onViewCreated then writes it into the version text, and sendMail puts it into
 * the subject.
 */
package org.dortezo.application.fragments.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.dortezo.R;

public class FragmentPreferencesAbout extends Fragment {


	/**
	 * Both fields stay 0 and null if the package lookup fails.
	 */
	private int versionNumber;
	private String versionName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_preferences_about, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initComponents(view);
	}

	private void initComponents(View view) {
		ImageView btnEmail = (ImageView) view.findViewById(R.id.btn_email);
		btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendMail();
			}
		});

		ImageView btnAppPage = (ImageView) view.findViewById(R.id.btn_facebook);
		btnAppPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				visitAppPage();
			}
		});

		TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
		// Example: name "1.2" and code 12 fill the version_utilisee format with "1.2" and "12".
		tvVersion.setText(view.getResources().getString(R.string.version_utilisee, versionName, String.valueOf(versionNumber)));

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			getVersion(activity);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void sendMail() {
		// ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject carries
		// the version, e.g. "BasketStats v1.2 (12)".
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@statsbasket.example"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BasketStats v" + versionName + " (" + versionNumber + ")");
		startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
	}

	private void visitAppPage() {
		String url = "https://statsbasket.example/page";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	private void getVersion(Activity activity) throws PackageManager.NameNotFoundException {
		// getActivity() already returns the host here because onAttach calls this after
		// super.onAttach; the activity parameter is not read.
		PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		int versionNumber = pinfo.versionCode;
		String versionName = pinfo.versionName;

		this.versionNumber = versionNumber;
		this.versionName = versionName;
    }
}
