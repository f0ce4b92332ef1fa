package com.valrevia.ec.ycx.ui.fragment;

/**
 * Makes the fragments of MainActivity's tabs: 0 home, 1 mine. A new instance per call, because
 * BaseActivity.fragmentManager reuses the one its FragmentManager already holds under the tab tag.
 */
public class FragmentFactory {
    private static FragmentFactory sInstance;

    private FragmentFactory() {
    }

    public static synchronized FragmentFactory getInstace() {
        if (sInstance == null) {
            sInstance = new FragmentFactory();
        }
        return sInstance;
    }

    public BaseFragment getFragment(int position) {
        switch (position) {
            case 1:
                return new MineFragment();
            case 0:
            default:
                return new HomeFragment();
        }
    }
}
