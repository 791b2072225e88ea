/*
 * Sorts the CRM push message types into three customer groups: enterprise (QIYE), personal (GEREN)
 * and service (FUWU). Each group has an add-customer, a modify-customer, an add-update and a
 * reply-update type. Callers pass one of the group constants to count or clear a single group, or
 * use the no-argument forms for every CRM type. All data lives in the TuiSongCache singleton. This
 * class holds only the grouping and a lazily created instance.
 */
package com.rich.vgo.tool.tuisong;

/**
 * CRM消息管理
 */
public class CRMTuisongHelper {

    /**
     * Group selectors accepted by removeAll(int) and getCount(int). Any other value matches no
     * case and changes or counts nothing.
     */
    public final static int QIYE = 1;
    public final static int GEREN = 2;
    public final static int FUWU = 3;


    /**
     * Created on the first getInstance call and reused afterwards. It carries no state of its own.
     */
    static CRMTuisongHelper helper;

    public static CRMTuisongHelper getInstance() {
        if (helper == null) {
            helper = new CRMTuisongHelper();
        }
        return helper;
    }

    /**
     * Clears all thirteen CRM types. That is the three groups plus CrmModifyContacts, which
     * belongs to no group. Removal does not notify TuiSongCache listeners.
     */
    public void removeAll() {
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddNewQiyeKehu);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmModifyQiyeKehu);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddQiyeDongTai);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmReplyQiyeDongtai);

        // CrmModifyContacts is cleared only here. removeAll(int) leaves it in place for every
        // group value.
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmModifyContacts);


        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddGerenKehu);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmModifyGerenKehu);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddGerenDongTai);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmReplyGerenDongtai);


        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddServiceKehu);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmModifyServiceKehu);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddServiceDongTai);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmReplyServiceDongtai);
    }

    /**
     * Clears the four types of the chosen group in memory and in the database. An unknown type
     * value returns without touching anything.
     */
    public void removeAll(int type) {

        switch (type) {
            case QIYE:
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddNewQiyeKehu);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmModifyQiyeKehu);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddQiyeDongTai);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmReplyQiyeDongtai);
                break;
            case GEREN:
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddGerenKehu);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmModifyGerenKehu);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddGerenDongTai);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmReplyGerenDongtai);
                break;
            case FUWU:
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddServiceKehu);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmModifyServiceKehu);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmAddServiceDongTai);
                TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CrmReplyServiceDongtai);
                break;
        }
    }


    /**
     * Sums the cached list sizes of the chosen group's four types. For example, 2 new enterprise
     * customers and 1 enterprise reply give 3 for QIYE. An unknown value returns 0.
     */
    public int getCount(int type) {

        int count = 0;
        switch (type) {
            case QIYE:
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddNewQiyeKehu);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmModifyQiyeKehu);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddQiyeDongTai);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmReplyQiyeDongtai);
                break;
            case GEREN:
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddGerenKehu);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmModifyGerenKehu);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddGerenDongTai);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmReplyGerenDongtai);
                break;
            case FUWU:
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddServiceKehu);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmModifyServiceKehu);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddServiceDongTai);
                count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmReplyServiceDongtai);
                break;
        }
        return count;
    }

    /**
     * Counts every CRM type, contacts changes included. It can therefore exceed getCount(QIYE) +
     * getCount(GEREN) + getCount(FUWU) by the CrmModifyContacts count.
     */
    public int getCountAll() {
        int count = 0;
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddNewQiyeKehu);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmModifyQiyeKehu);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddQiyeDongTai);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmReplyQiyeDongtai);

        // This term has no counterpart in getCount(int).
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmModifyContacts);


        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddGerenKehu);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmModifyGerenKehu);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddGerenDongTai);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmReplyGerenDongtai);


        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddServiceKehu);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmModifyServiceKehu);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmAddServiceDongTai);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CrmReplyServiceDongtai);
        return count;
    }


}
