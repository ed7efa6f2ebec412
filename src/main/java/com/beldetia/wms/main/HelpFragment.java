/*
 * Shows the help screen: a version label, a coloured tagline, and six links that each open
 * WebViewActivity with a "from" label and a URL. onCreateView wires the views and handlers,
 * registers the fragment with App.fragmentRegister under "Help" and sets the action bar title.
 * onResume and onCreateOptionsMenu set the title to "Help" again, while onPause switches it to "My
 * Task". The options menu is cleared, so none of the host's items show on this screen.
 */
package com.beldetia.wms.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;

public class HelpFragment extends Fragment
{

	RobottoBoldTextView tvLove, tvVersion;
	RobottoTextView tvSupportTicket, tvPrivacy ,tvTerms, tvWeb, tvBlog, tvYouTube;

	/**
	 * Font-tagged HTML that is parsed by Html.fromHtml before it is set on tvLove.
	 */
	String loveText = "<font color=\"#FF9933\">Made with </font><font color=\"#FFFFFF\">love </font><font color=\"#138808\">in India </font>";

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public HelpFragment()
	{
	}

	/**
	 * Takes no arguments and puts nothing in a bundle.
	 */
	public static HelpFragment newInstance()
	{
		return new HelpFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_help, null);
		// This makes the framework call onCreateOptionsMenu, which clears the menu.
		setHasOptionsMenu(true);
		tvSupportTicket = (RobottoTextView) v.findViewById(R.id.tvSupportTicket);
		tvPrivacy = (RobottoTextView) v.findViewById(R.id.tvPrivacy);
		tvTerms = (RobottoTextView) v.findViewById(R.id.tvTerms);
		tvWeb = (RobottoTextView) v.findViewById(R.id.tvWeb);
		tvBlog = (RobottoTextView) v.findViewById(R.id.tvBlog);
		tvYouTube = (RobottoTextView) v.findViewById(R.id.tvYouTube);
		tvLove = (RobottoBoldTextView) v.findViewById(R.id.tvLove);
		tvVersion = (RobottoBoldTextView) v.findViewById(R.id.tvVersion);

		// Shown as "V:<major version>.<build code>"
		String initialVersion = "1.6";
		int code = 24;
		// split takes a regex, so the dot is escaped; an unescaped dot would match every
		// character. Worked through: "1.6" splits to "1", which gives "V:1" + "." + 24 = "V:1.24".
		// A version string with no dot is used whole.
		String version = "V:" + (initialVersion.contains(".") ? initialVersion.split("\\.")[0] : initialVersion) + "." + code;
		tvVersion.setText(version);

		tvPrivacy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// All six handlers follow the same pattern and differ only in the "from" label and
				// the URL extra.
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("from", "Privacy");
				intent.putExtra("url", "http://acme-warehouse.example/privacypolicy.html");
				startActivity(intent);
			}
		});

		tvTerms .setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("from", "T&C");
				intent.putExtra("url", "http://acme-warehouse.example/termscondition.html");
				startActivity(intent);
			}
		});

		tvWeb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("from", "Web");
				intent.putExtra("url", "http://acme-warehouse.example/");
				startActivity(intent);
			}
		});

		tvBlog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("from", "Blog");
				intent.putExtra("url", "http://blog.acme-warehouse.example/");
				startActivity(intent);
			}
		});

		tvYouTube.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("from", "YouTube");
				intent.putExtra("url", "https://www.youtube.com/channel/CHANNEL_ID");
				startActivity(intent);
			}
		});

		tvSupportTicket.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("from", "SupportTicket");
				intent.putExtra("url", "http://support.acme-warehouse.example/");
				startActivity(intent);
			}
		});
		tvLove.setText(Html.fromHtml(loveText));
		// The fragment is registered under the name "Help".
		App.fragmentRegister.register(this, "Help");
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Help</font>"));
		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Help</font>"));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Switches the title to "My Task" whenever this fragment pauses.
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">My Task</font>"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Help</font>"));
		// Removes any items the host activity has already added.
		menu.clear();
	}
}
