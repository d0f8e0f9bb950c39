package app.monitor.ui;

import androidx.fragment.app.Fragment;

/**
 1. 받은 이벤트를 보여줄 베이스 Fragment
 2. DB에 저장된 이벤트 리스트 Fragment / 받은 이벤트 리스트 Fragment에서 사용된다.
 */
public class BaseFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        throw null;
    }

    public void loadEvents() {
        throw null;
    }
}
