/*
 * Saves and deletes a user's post drafts on the server, with a local draft file as the fallback
 * when a request fails. init stores two per-user paths in static fields and runs a one-time
 * migration of old type-0 entries from the send-error file, so it must run before any other
 * method. saveDrafts creates a server draft when the id is not 24 characters long and edits it
 * otherwise. On success removeTopic drops the local copy; on failure saveDraftsToCard writes the
 * draft to the local file with a local serial id. deleteDrafts chooses local, server or both from
 * the draft's statu and id.
 */
package com.caldario.xixin.modules.topic.util;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Drafts;
import com.caldario.xixinbase.modules.topic.bean.NetDrafts;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.CWSystem;

import java.util.ArrayList;
import java.util.List;

public class DraftsUtils {
    /**
     * Path of the older send-error file; only the migration reads it.
     */
    private static String filePath;
    /**
     * Path of the local draft file, also used by getDraftsId as the shared-preference key of its
     * serial counter.
     */
    private static String newFilePath;
    /**
     * An id of exactly this length is handled as a server id; shorter ids, such as the serials
     * from getDraftsId, send the draft through create again.
     */
    private static int ID_LENGTH = 24;

    public static void init(UserInfo user) {
        filePath = TopicConstants.getSendErrorTopicPostPath(user.getUserId());
        newFilePath = TopicConstants.getDraftsPath(user.getUserId());
        migrationDraft();

    }

    private static void migrationDraft() {
        // The flag is set only inside readSuccess, so if the read never reports success the
        // migration runs again on the next init.
        boolean migrated = CWSystem.getSharedBoolean("draft_box_migration", false);
        if (!migrated) {
            TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<Drafts>>() {
                @Override
                public void readSuccess(List<Drafts> draftsList) {
                    for (Drafts drafts : draftsList) {
                        // Only type-0 entries that have a post are carried over, each as a new
                        // NetDrafts holding just the post's text with statu 1, passed to
                        // saveDrafts like any other draft.
                        if (drafts.getType() == 0 && drafts.getTopicPost() != null) {
                            NetDrafts netDrafts = new NetDrafts();
                            netDrafts.setStatu(1);
                            netDrafts.setDraft(drafts.getTopicPost().getContent());
                            saveDrafts(netDrafts);
                        }
                    }
                    CWSystem.setSharedBoolean("draft_box_migration", true);
                }
            });
        }
    }

    public static void saveDrafts(final NetDrafts netDrafts) {
        if (StringUtils.isEmpty(netDrafts.getId()) || netDrafts.getId().length() != ID_LENGTH) {
            TopicRequestUtil.savePostDrafts(netDrafts.getDraft(), new BaseDao.BaseCallBack() {

                @Override
                public void failed(int requestCode, Object errorEvent) {
                    super.failed(requestCode, errorEvent);
                    saveDraftsToCard(netDrafts);
                }

                @Override
                public void success(Object t, int requestCode) {
                    super.success(t, requestCode);
                    NetDrafts item = (NetDrafts) t;
                    // removeTopic is called while the draft still holds its old id; the server id
                    // is written onto the same object afterwards.
                    removeTopic(netDrafts);
                    netDrafts.setId(item.getId());
                }
            });
        } else {
            editDraft(netDrafts);
        }
    }

    private static void editDraft(final NetDrafts netDrafts) {
        TopicRequestUtil.editPostDrafts(netDrafts.getId(), netDrafts.getDraft(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestCode, Object errorEvent) {
                super.failed(requestCode, errorEvent);
                saveDraftsToCard(netDrafts);
            }

            @Override
            public void success(Object t, int requestCode) {
                super.success(t, requestCode);
                removeTopic(netDrafts);
            }
        });
    }

    /**
     * Counter stored under newFilePath: a stored 4 yields and stores 5, and a stored
     * Integer.MAX_VALUE wraps to 1 instead of overflowing to a negative id.
     */
    private static int getDraftsId() {
        int serialId = 0;
        if (CWSystem.getSharedInt(newFilePath, 0) == Integer.MAX_VALUE) {
            serialId = 1;
        } else {
            serialId = (CWSystem.getSharedInt(newFilePath, 0) + 1);
        }
        CWSystem.setSharedInt(newFilePath, serialId);
        return serialId;
    }


    private static void saveDraftsToCard(final NetDrafts netDrafts) {
        TopicDataUtils.readLocalData2(newFilePath, new TopicDataUtils.ReadCallBack<List<NetDrafts>>() {
            @Override
            public void readSuccess(List<NetDrafts> draftsList) {

                // A null list is replaced by an empty one so the draft can still be written.
                if (draftsList == null) {
                    draftsList = new ArrayList<NetDrafts>();
                }
                // An equal entry is removed first, so the draft appears once and moves to the end
                // of the list.
                if (draftsList.contains(netDrafts)) {
                    draftsList.remove(netDrafts);
                }
                netDrafts.setStatu(1);
                // A fresh local id is assigned on every save unless the draft already carries a
                // server id.
                if (StringUtils.isEmpty(netDrafts.getId()) || netDrafts.getId().length() != ID_LENGTH) {
                    netDrafts.setId("" + getDraftsId());
                }
                draftsList.add(netDrafts);
                TopicDataUtils.saveFile(newFilePath, draftsList);

            }
        });

    }


    public static void deleteDrafts(NetDrafts drafts) {
        // Statu 0 means the draft lives on the server; any other value is deleted from the local
        // file, and from the server too when it carries a server id.
        if (drafts.getStatu() == 0) {
            removeNetDrafts(drafts);
        } else {
            removeTopic(drafts);
            if (!StringUtils.isEmpty(drafts.getId()) && drafts.getId().length() == ID_LENGTH) {
                removeNetDrafts(drafts);
            }
        }
    }

    /**
     * Read, remove, rewrite: the file is written back only when an equal draft was found in it.
     */
    private static void removeTopic(final NetDrafts drafts) {
        TopicDataUtils.readLocalData(newFilePath, new TopicDataUtils.ReadCallBack<List<NetDrafts>>() {
            @Override
            public void readSuccess(List<NetDrafts> draftsList) {
                if (draftsList.contains(drafts)) {
                    draftsList.remove(drafts);
                    TopicDataUtils.saveFile(newFilePath, draftsList);
                }
            }
        });

    }

    /**
     * Both callbacks only delegate to the base class, so the outcome of the server delete changes
     * no local state.
     */
    private static void removeNetDrafts(final NetDrafts drafts) {
        TopicRequestUtil.deleteDrafts(drafts.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestCode, Object errorEvent) {
                super.failed(requestCode, errorEvent);
            }

            @Override
            public void success(Object t, int requestCode) {
                super.success(t, requestCode);
            }
        });
    }
}
