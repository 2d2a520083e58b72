/*
 * Hosts at most one page, a Fork_BaseFm chosen by the integer sub type in the launching Intent,
 * inside the fl_fn_content container. On a first start, onCreate builds the page through
 * createFragment, which also copies in the Intent extras that page needs, and adds it. After a
 * recreation, it takes back the page that the fragment manager restored. The page is kept in one
 * field, and later callbacks are handed to it: reenter, results and permission answers after
 * super, key down before super, and back in place of super for search. When no page exists, the
 * activity finishes at once.
 */
package com.brimelor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.brimelor.community.R;
import com.brimelor.community.base.Fork_BaseFm;
import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.module.bindmobile.BindMobileFragmnet;
import com.brimelor.community.module.collect.CollecFm;
import com.brimelor.community.module.h5.H5NomalFm;
import com.brimelor.community.module.history.HistoryFm;
import com.brimelor.community.module.login.Fn_LoginCodeFm;
import com.brimelor.community.module.login.Fn_LoginFm;
import com.brimelor.community.module.message.SystemMessageListFm;
import com.brimelor.community.module.messagepage.minemessage.MessageMineCenterFragment;
import com.brimelor.community.module.minepage.minehomepage.MineHomePageFragment;
import com.brimelor.community.module.minepage.other.MineHomePageOtherFragment;
import com.brimelor.community.module.mood.moodreply.MoodReplyDetailFragment;
import com.brimelor.community.module.newscontent.NewsContentFm;
import com.brimelor.community.module.notice.ZanPerson.ZanPersonListFragment;
import com.brimelor.community.module.personal.HeadImageSaveFm;
import com.brimelor.community.module.personal.ModifyNicknameFragment;
import com.brimelor.community.module.personal.ModifySignatureFragment;
import com.brimelor.community.module.personal.PersonalCenterFragment;
import com.brimelor.community.module.search.SearchFragmnet;
import com.brimelor.community.module.setting.AboutFm;
import com.brimelor.community.module.setting.AccountFm;
import com.brimelor.community.module.setting.Fk_Setting;
import com.brimelor.community.module.themedetail.ThemeDetailFragment;
import com.brimelor.community.module.comment.CommentFragment;
import com.brimelor.community.module.comment.replydetail.ReplyDetailFragment;
import com.brimelor.community.utils.IntentUtils;

/**
 * 通用页面容器：按 IntentUtils.putSubType 传来的类型显示对应的页面
 */
public class Fn_NomalActivity extends FragmentActivity {

    /**
     * The page shown. Each forwarding callback checks it for null, and a null at the end of
     * onCreate closes the activity.
     */
    private Fork_BaseFm fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fn_nomal);
        // A saved state means the fragment manager has already re-added the earlier page to the
        // container, so building another one here would stack a second page over it.
        if (savedInstanceState != null) {
            // The cast holds because only createFragment's pages are added to this container. If
            // nothing was restored the result is null, and the activity finishes below.
            fragment = (Fork_BaseFm) getSupportFragmentManager().findFragmentById(R.id.fl_fn_content);
        } else {
            // The sub type decides the page, and the same Intent is passed so the chosen case can
            // read its own extras.
            fragment = createFragment(IntentUtils.getSubType(getIntent()), getIntent());
            if (fragment != null) {
                // commitNow runs the add at once instead of queuing it, so the page is attached
                // before onCreate returns.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_fn_content, fragment).commitNow();
            }
        }
        // A sub type no page answers to has nothing to show.
        if (fragment == null) {
            finish();
        }
    }

    /**
     * The page for a sub type, given the extras it reads.
     * Sub types sent in the tree: 0 login, 1 news content ("Dynamic", "position"), 2 settings,
     * 3 collection, 4 history, 5 system messages, 7 search, 8 personal center, 9 about, 10 nickname,
     * 12 web page (url, title, show_title), 13 account, 14 bind mobile, 16 theme detail (theme_id),
     * 17 dynamic detail (dynamic_id, is_tocomment_position, video_position, "position", "from"),
     * 18 user home page (newsid = user id), 19 signature, 20/21/22 follow/theme/fan lists ("type",
     * "otherId"), 23 comment reply detail (comment_bean, dynamic_id = the comment's post,
     * "message"), 24 avatar, 25 my messages, 26 likers ("commentId"), 27 login code ("PHONE"),
     * 28 mood reply detail (comment_bean, from_page).
     */
    private Fork_BaseFm createFragment(int subType, Intent intent) {
        // Sub types with no case fall to default and yield null, which closes the activity.
        // Examples are 6, 11, 15, a negative number, or anything above 28.
        switch (subType) {
            case 17: {
                CommentFragment fm = new CommentFragment();
                fm.setDynamicId(IntentUtils.getDynamicId(intent));
                fm.setScrollToTopOnLoad(IntentUtils.getToCommentPosition(intent));
                fm.setSeekTime(IntentUtils.getVideoPosition(intent));
                // An Intent without "position" gives -1, the same default the news content case
                // uses.
                fm.setPosition(intent.getIntExtra("position", -1));
                return fm;
            }
            case 23: {
                ReplyDetailFragment fm = new ReplyDetailFragment();
                fm.setComment(IntentUtils.getCommentBean(intent));
                fm.setSource(IntentUtils.getDynamicId(intent));
                fm.setAuthor(intent.getBooleanExtra("message", false));
                return fm;
            }
            case 1: {
                NewsContentFm fm = new NewsContentFm();
                // getSerializableExtra returns null when "Dynamic" is absent, so the page can
                // receive a null post. A different Serializable stored under that key would fail
                // this cast.
                fm.setDynamic((DynamicBean) intent.getSerializableExtra("Dynamic"));
                fm.setPosition(intent.getIntExtra("position", -1));
                fm.setNewsId(IntentUtils.getNewsId(intent));
                return fm;
            }
            case 7:
                return new SearchFragmnet();
            case 16: {
                ThemeDetailFragment fm = new ThemeDetailFragment();
                fm.setId(IntentUtils.getThemeId(intent));
                return fm;
            }
            case 0:
                return new Fn_LoginFm();
            case 8:
                return new PersonalCenterFragment();
            case 10:
                return new ModifyNicknameFragment();
            case 14:
                return new BindMobileFragmnet();
            case 18: {
                MineHomePageFragment fm = new MineHomePageFragment();
                // The user id comes from the same reader that gives case 1 its news id.
                fm.setUserId(IntentUtils.getNewsId(intent));
                return fm;
            }
            case 19:
                return new ModifySignatureFragment();
            // These three sub types build the same page, and the sub type itself is never passed
            // on. Which list the page shows can only come from the "type" extra.
            case 20:
            case 21:
            case 22: {
                MineHomePageOtherFragment fm = new MineHomePageOtherFragment();
                fm.setPageType(intent.getStringExtra("type"));
                fm.setUserId(intent.getStringExtra("otherId"));
                return fm;
            }
            case 24:
                return new HeadImageSaveFm();
            case 27: {
                Fn_LoginCodeFm fm = new Fn_LoginCodeFm();
                fm.setPhone(intent.getStringExtra("PHONE"));
                return fm;
            }
            case 2:
                return new Fk_Setting();
            case 9:
                return new AboutFm();
            case 13:
                return new AccountFm();
            case 3:
                return new CollecFm();
            case 4:
                return new HistoryFm();
            case 12: {
                H5NomalFm fm = new H5NomalFm();
                fm.setUrl(IntentUtils.getUrl(intent));
                fm.setTitle(IntentUtils.getTitle(intent));
                return fm;
            }
            case 5:
                return new SystemMessageListFm();
            case 25:
                return new MessageMineCenterFragment();
            case 26: {
                ZanPersonListFragment fm = new ZanPersonListFragment();
                fm.setUserId(intent.getStringExtra("commentId"));
                return fm;
            }
            case 28: {
                MoodReplyDetailFragment fm = new MoodReplyDetailFragment();
                fm.setComment(IntentUtils.getCommentBean(intent));
                fm.setSource(IntentUtils.getDynamicId(intent));
                return fm;
            }
            default:
                return null;
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The page maps its shared image back from the image viewer.
        if (fragment != null) {
            fragment.onActivityReenter(resultCode, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the page's own startActivityForResult already reached it; the ones started
        // through this activity (settings prompt, pickers) are handed on.
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Pages ask through this activity (common.Permissions), so the answer is handed on.
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The article page hands its post back to the lists on back.
        if (fragment instanceof NewsContentFm) {
            ((NewsContentFm) fragment).onKeyBack(keyCode, event);
        }
        // super runs whatever the page did, so the page's hook cannot stop the normal key
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The search page first goes back from its results to its word lists.
        if (fragment instanceof SearchFragmnet) {
            ((SearchFragmnet) fragment).handleBack();
            // Returning without super keeps the activity open and skips the slide, so leaving
            // search is left to handleBack.
            return;
        }
        super.onBackPressed();
        // This is called after super, which can finish the activity, so the slide follows that
        // exit.
        IntentUtils.slideInFromLeft(this);
    }
}
