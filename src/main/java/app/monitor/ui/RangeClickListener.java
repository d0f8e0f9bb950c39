/*
 * Handles a click on one of the four time buttons of InfraDetailMainFragment. The fixed index
 * becomes the owner's timeRange, the current chart presenter reloads that range, and the button
 * highlighting is refreshed to match.
 */
package app.monitor.ui;

import android.view.View;

import app.infra.chart.DetailPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class RangeClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; onResume creates the four listeners with indexes 0 to 3, one per
     * button.
     */
    public final int index;
    public final InfraDetailMainFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                InfraDetailMainFragment fragment = this.owner;
                // Stored before the reload, so a later tab switch also loads this range.
                fragment.timeRange = 0;
                DetailPresenter drawer = fragment.chartDrawer;
                if (drawer == null) {
                    // Throws if no chart callback has set the presenter yet; timeRange has already
                    // changed by then.
                    Intrinsics.throwUninitializedPropertyAccessException("chartDrawer");
                }

                drawer.loadRange(this.owner.timeRange);
                // Runs after the reload so the highlighted button follows the stored range.
                this.owner.updateTimeButtons();
                return;
            case 1:
                fragment = this.owner;
                fragment.timeRange = 1;
                drawer = fragment.chartDrawer;
                if (drawer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartDrawer");
                }

                drawer.loadRange(this.owner.timeRange);
                this.owner.updateTimeButtons();
                return;
            case 2:
                fragment = this.owner;
                fragment.timeRange = 2;
                drawer = fragment.chartDrawer;
                if (drawer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartDrawer");
                }

                drawer.loadRange(this.owner.timeRange);
                this.owner.updateTimeButtons();
                return;
            case 3:
                fragment = this.owner;
                fragment.timeRange = 3;
                drawer = fragment.chartDrawer;
                if (drawer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartDrawer");
                }

                drawer.loadRange(this.owner.timeRange);
                this.owner.updateTimeButtons();
                return;
            default:
                // An index outside 0 to 3 makes the click throw a NullPointerException.
                throw null;
        }
    }

    public RangeClickListener(int index, InfraDetailMainFragment owner) {
        this.index = index;
        this.owner = owner;
    }
}
