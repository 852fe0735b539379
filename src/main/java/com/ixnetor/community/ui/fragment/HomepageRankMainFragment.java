/*
 * Shows one of three rank lists (charm, rich, family) as child fragments, switched by a
 * TabArrowIndicatorView. setupViews runs once the views are bound: it takes the child fragment
 * manager, creates the three fragments and opens the charm tab. Each tab click maps position 0, 1
 * or 2 to a tab id. switchTab then shows that fragment and hides the other two in a single
 * transaction.
 */
package com.ixnetor.community.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.ui.view.TabArrowIndicatorView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The subclass with the trailing underscore inflates this layout, binds tabArrowIndicatorView and
 * calls setupViews.
 */
@EFragment(R.layout.fragment_rich_and_popularity_main)
public class HomepageRankMainFragment extends BaseFragment implements TabArrowIndicatorView.OnTabClickListener
{
    @ViewById
    TabArrowIndicatorView         tabArrowIndicatorView;
    //mark fragments
    protected FragmentManager     fragmentManager;
    protected CharmRankFragment   charmRankFragment;
    protected RichRankFragment    richRankFragment;
    protected FamilyRankFragment familyRankFragment;

    //current tab
    public int                     currentTab = CURRENT_TAB_DEFAULT;

    /**
     * -1 matches no tab, so the first switchTab call always runs a transaction.
     */
    private static final int CURRENT_TAB_DEFAULT = -1;
    /**
     * Tab ids start at 1; onTabClick maps click positions 0..2 onto them.
     */
    private static final int CURRENT_TAB_CHARM = 1;
    private static final int CURRENT_TAB_RICH = 2;
    private static final int CURRENT_TAB_FAMILY = 3;

    @AfterViews
    void setupViews()
    {
        // Must be set before switchTab, which begins its transaction on it.
        fragmentManager = getChildFragmentManager();
        tabArrowIndicatorView.setOnTabClickListener(this);
        // The fragments must exist before switchTab, because every branch passes all three to the
        // transaction helpers.
        createRankFragments();
        switchTab(CURRENT_TAB_CHARM);
    }

    protected void createRankFragments()
    {
        charmRankFragment = new CharmRankFragment();
        richRankFragment = new RichRankFragment();
        familyRankFragment = new FamilyRankFragment_();
    }

    @Override
    public void onTabClick(int position)
    {
        // Positions outside 0..2 are ignored.
        switch (position)
        {
            case 0:
                switchTab(CURRENT_TAB_CHARM);
                break;
            case 1:
                switchTab(CURRENT_TAB_RICH);
                break;
            case 2:
                switchTab(CURRENT_TAB_FAMILY);
                break;
        }
    }

    protected void switchTab(int toTag)
    {
        // Selecting the current tab again is a no-op, so no transaction is committed.
        if (toTag != currentTab)
        {
            currentTab = toTag;

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Example: clicking position 1 calls switchTab(2), which shows richRankFragment and
            // hides the charm and family fragments; clicking position 0 afterwards reverses this
            // with the same instances.
            switch (currentTab)
            {
                case CURRENT_TAB_CHARM:
                    showFragmentInTransaction(charmRankFragment,transaction);
                    hideFragmentInTransaction(richRankFragment,transaction);
                    hideFragmentInTransaction(familyRankFragment,transaction);
                    updateTabState(true);
                    break;
                case CURRENT_TAB_RICH:
                    showFragmentInTransaction(richRankFragment,transaction);
                    hideFragmentInTransaction(charmRankFragment,transaction);
                    hideFragmentInTransaction(familyRankFragment,transaction);
                    updateTabState(true);
                    break;
                case CURRENT_TAB_FAMILY:
                    showFragmentInTransaction(familyRankFragment,transaction);
                    hideFragmentInTransaction(charmRankFragment,transaction);
                    hideFragmentInTransaction(richRankFragment,transaction);
                    updateTabState(false);
                    break;
            }
            // A single commit applies the show and both hides together.
            transaction.commit();
        }
    }

    private void updateTabState(boolean show){
    }
}
