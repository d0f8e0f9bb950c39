/*
 * Lets the user pick which server host the app talks to. On creation it reveals rows S3 to S7 when
 * the "unlock" preference is true, and shades the row whose host equals the stored one. Each of
 * the seven apply buttons gets a ServiceSelectListener whose index selects the host to save. The
 * host is stored under the same preference key that DbDetailActivity reads, and choosing one
 * closes this screen.
 */
package io.valvadex.app.ValvaDex.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.valvadex.app.ValvaDex.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 앱에서 사용중인 Host 설정을 위한 Activity
 *
 */
public final class SelectServiceActivity extends AppCompatActivity {
	/**
	 * Map from view ID to view, created on first use by findCachedView.
	 */
	public HashMap viewCache;

	/**
	 * 화면 생성
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_select_service);
		SharedPreferences prefs = this.getSharedPreferences("VALVADEX", MODE_PRIVATE);

		// Only a true "unlock" flag changes these rows; otherwise they keep the visibility the
		// layout gives them.
		boolean unlocked = prefs.getBoolean("unlock", false);
		if (unlocked) {
			// Revealing rows S3 to S7 exposes the buttons for listener indexes 2 to 6. Rows S1 and
			// S2 are not touched here.
			ConstraintLayout layout = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS3);
			Intrinsics.checkNotNullExpressionValue(layout, "constraintLayoutS3");
			layout.setVisibility(View.VISIBLE);
			layout = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS4);
			Intrinsics.checkNotNullExpressionValue(layout, "constraintLayoutS4");
			layout.setVisibility(View.VISIBLE);
			layout = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS5);
			Intrinsics.checkNotNullExpressionValue(layout, "constraintLayoutS5");
			layout.setVisibility(View.VISIBLE);
			layout = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS6);
			Intrinsics.checkNotNullExpressionValue(layout, "constraintLayoutS6");
			layout.setVisibility(View.VISIBLE);
			layout = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS7);
			Intrinsics.checkNotNullExpressionValue(layout, "constraintLayoutS7");
			layout.setVisibility(View.VISIBLE);
		}
		// The host is read under the same key that ServiceSelectListener writes. A value matching
		// none of the hosts below leaves every row unshaded.
		String host = prefs.getString("https://service.valvadex.io/","");
		// The comparison is exact and case-sensitive (ignoreCase false), so a host differing only
		// in a trailing slash or letter case matches no row. Each branch paints one row opaque
		// light gray, argb 255, 220, 220, 220.
		if (StringsKt.equals(host, "https://prod.example/", false)) {
			ConstraintLayout constraintLayoutS1 = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS1);
			constraintLayoutS1.setBackgroundColor(Color.argb(255, 220, 220, 220));
		} else if (StringsKt.equals(host, "http://partner.example/", false)) {
			ConstraintLayout constraintLayoutS2 = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS2);
			constraintLayoutS2.setBackgroundColor(Color.argb(255, 220, 220, 220));
		} else if (StringsKt.equals(host, "https://onprem.example/", false)) {
			ConstraintLayout constraintLayoutS3 = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS3);
			constraintLayoutS3.setBackgroundColor(Color.argb(255, 220, 220, 220));
		} else if (StringsKt.equals(host, "https://preview.example/", false)) {
			ConstraintLayout constraintLayoutS4 = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS4);
			constraintLayoutS4.setBackgroundColor(Color.argb(255, 220, 220, 220));
		} else if (StringsKt.equals(host, "http://staging.example:8080/", false)) {
			ConstraintLayout constraintLayoutS5 = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS5);
			constraintLayoutS5.setBackgroundColor(Color.argb(255, 220, 220, 220));
		} else if (StringsKt.equals(host, "http://localhost:8080/", false)) {
			ConstraintLayout constraintLayoutS6 = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS6);
			constraintLayoutS6.setBackgroundColor(Color.argb(255, 220, 220, 220));
		} else if (StringsKt.equals(host, "http://cluster.example:8088/", false)) {
			ConstraintLayout constraintLayoutS7 = (ConstraintLayout)this.findCachedView(R.id.constraintLayoutS7);
			constraintLayoutS7.setBackgroundColor(Color.argb(255, 220, 220, 220));
		}



		// The index passed to each button is its row number minus one, and ServiceSelectListener
		// stores for it the host that the matching branch above compares against. For example, the
		// S3 button uses index 2, which saves the host checked for row S3. The two lists must
		// change together.
		Button buttonApplyS1 = (Button)this.findCachedView(R.id.buttonApplyS1);
		buttonApplyS1.setOnClickListener( new ServiceSelectListener(0,this,prefs));
		Button buttonApplyS2 = (Button)this.findCachedView(R.id.buttonApplyS2);
		buttonApplyS2.setOnClickListener(new ServiceSelectListener(1, this, prefs));
		Button buttonApplyS3 = (Button)this.findCachedView(R.id.buttonApplyS3);
		buttonApplyS3.setOnClickListener(new ServiceSelectListener(2, this, prefs));
		Button buttonApplyS4 = (Button)this.findCachedView(R.id.buttonApplyS4);
		buttonApplyS4.setOnClickListener(new ServiceSelectListener(3, this, prefs));
		Button buttonApplyS5 = (Button)this.findCachedView(R.id.buttonApplyS5);
		buttonApplyS5.setOnClickListener(new ServiceSelectListener(4, this, prefs));
		Button buttonApplyS6 = (Button)this.findCachedView(R.id.buttonApplyS6);
		buttonApplyS6.setOnClickListener(new ServiceSelectListener(5, this, prefs));
		Button buttonApplyS7 = (Button)this.findCachedView(R.id.buttonApplyS7);
		buttonApplyS7.setOnClickListener(new ServiceSelectListener(6, this, prefs));

	}

	/**
	 * A cache hit skips findViewById. A null result is cached too but reads back as absent, so the
	 * search is repeated on the next call.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}


}
