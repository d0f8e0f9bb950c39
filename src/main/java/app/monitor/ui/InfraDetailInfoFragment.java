/*
 * Reads the activity's "oid" extra once in onCreate, then on every resume looks up the first
 * InfraServer with that oid in the default Realm and writes eight labelled values into TextViews.
 * Views are reached through findCachedView, whose cache is emptied in onDestroyView so that a new
 * view hierarchy is searched afresh. When no server matches, each label is followed by the text
 * "null", because StringBuilder.append of a null String or Object appends that word. The Realm
 * instance is opened and closed inside onResume, and every value is turned into a string before it
 * is closed.
 */
package app.monitor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.realm.Realm;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.InfraServer;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Shows the details of the InfraServer selected by the activity's "oid" extra.
 */
public final class InfraDetailInfoFragment extends Fragment {
    /**
     * Maps view ids to views found under getView(); findCachedView fills it lazily and
     * onDestroyView empties it, so cached views never outlive their hierarchy.
     */
    public HashMap viewCache;
    /**
     * Set in onCreate from the host activity's intent, 0 when the extra is absent; onResume
     * queries by it.
     */
    public int oid;

    // Looks up a view by id, caching it until the view is destroyed
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View parent = getView();
        // Before onCreateView or after the view is destroyed there is no root, so null is returned
        // without caching and a later call can still succeed.
        if (parent == null) {
            return null;
        }
        View findViewById = parent.findViewById(id);
        // An id missing from the layout stores null, which the next call treats as a miss and
        // looks up again.
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    // Drops the cached views
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        if (arguments != null) {
            arguments.getString("param1");
            arguments.getString("param2");
        }

        oid = getActivity().getIntent().getIntExtra("oid", 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_infra_detail_info, container, false);
    }

    // Shows the stored server details
    @Override
    public void onResume() {
        super.onResume();
        Realm realm = Realm.getDefaultInstance();
        // findFirst gives null when no stored server has this oid, and every field below then
        // falls back to null.
        InfraServer infraServer = realm.where(InfraServer.class).equalTo("oid", oid).findFirst();

        StringBuilder versionText = new StringBuilder();
        versionText.append("Version : ");
        String version = infraServer != null ? infraServer.getVersion() : null;
        versionText.append(version);
        ((TextView) this.findCachedView(R.id.text_version)).setText(versionText.toString());

        StringBuilder coresText = new StringBuilder();
        coresText.append("Cores : ");
        coresText.append(infraServer != null ? Integer.valueOf(infraServer.getCpu_cores()) : null);
        ((TextView) this.findCachedView(R.id.text_cpu_cores)).setText(coresText.toString());

        StringBuilder archText = new StringBuilder();
        archText.append("Arch : ");
        archText.append(infraServer != null ? infraServer.getOs_arch() : null);
        ((TextView) this.findCachedView(R.id.text_os_arch)).setText(archText.toString());

        StringBuilder memoryText = new StringBuilder();
        memoryText.append("OS Memory : ");

        long osMemory;
        double bytes;
        double digitGroups;
        String memorySize;

        // Formats the byte count with a binary unit
        if (infraServer!=null) {
            osMemory = infraServer.getOs_memory();
            // A zero or negative count shows "0" with no unit, which also keeps log10 away from
            // non-positive input, where it would give -Infinity or NaN.
            if (osMemory <= 0) {
                memorySize = "0";
            } else {
                String[] units = {"B", "KiB", "MiB", "GiB", "TiB", "PiB", "EiB"};

                bytes = osMemory;
                // The cast floors the base-1024 logarithm into the unit index: for 1536,
                // log10(1536)/log10(1024) is about 1.06, giving index 1.
                digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));

                // The value is divided by 1024^index and shown with grouping and at most one
                // decimal. For example, 8,589,934,592 gives "8 GiB" and 1536 gives "1.5 KiB". The
                // largest long gives index 6, the last unit.
                memorySize = new DecimalFormat("#,##0.#")
                .format(bytes / Math.pow(1024, digitGroups))
                + " " + units[(int) digitGroups];
            }
        } else {
            memorySize = null;
        }

        memoryText.append(memorySize);
        ((TextView) this.findCachedView(R.id.text_os_memory)).setText(memoryText.toString());

        StringBuilder osNameText = new StringBuilder();
        osNameText.append("OS Name : ");
        osNameText.append(infraServer != null ? infraServer.getOs_name() : null);
        ((TextView) this.findCachedView(R.id.text_os_name)).setText(osNameText.toString());

        StringBuilder cpuVendorText = new StringBuilder();
        cpuVendorText.append("CPU Vendor : ");
        cpuVendorText.append(infraServer != null ? infraServer.getOs_cpuvendor() : null);
        ((TextView) this.findCachedView(R.id.text_os_cpuvendoer)).setText(cpuVendorText.toString());

        StringBuilder publicIpText = new StringBuilder();
        publicIpText.append("Public IP : ");
        publicIpText.append(infraServer != null ? infraServer.getPublic_ip() : null);
        ((TextView) this.findCachedView(R.id.text_public)).setText(publicIpText.toString());

        StringBuilder privateIpText = new StringBuilder();
        privateIpText.append("Private IP : ");
        privateIpText.append(infraServer != null ? infraServer.getIp() : null);
        ((TextView) this.findCachedView(R.id.text_private)).setText(privateIpText.toString());
        // Closed only after every field has been copied into its TextView text.
        realm.close();
    }
}
