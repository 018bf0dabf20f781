package com.fenvetix.cashier.ui.phone.recordsquery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一页交易记录，以及按交易类型的成功笔数和金额汇总
 */
public class SerializableRecords implements Serializable {

    public static class TransTotal implements Serializable {
        private String dealTypeName;
        private String successCount;
        private String successAmount;

        public String getDealTypeName() {
            return dealTypeName;
        }

        public String getSuccessCount() {
            return successCount;
        }

        public String getSuccessAmount() {
            return successAmount;
        }
    }

    private int prePage;
    private int totalPage;
    private int totalCount;
    private List<RecordDetail> recordDetailList = new ArrayList<RecordDetail>();
    private List<TransTotal> transTotalList = new ArrayList<TransTotal>();

    /**
     * 由查询应答{page, totalPage, totalCount, records[], transTotal[]}构造
     */
    public static SerializableRecords construct(JSONObject jo) {
        SerializableRecords records = new SerializableRecords();
        records.prePage = jo.optInt("page", 1);
        records.totalPage = jo.optInt("totalPage");
        records.totalCount = jo.optInt("totalCount");
        JSONArray list = jo.optJSONArray("records");
        for (int i = 0; list != null && i < list.length(); i++) {
            records.recordDetailList.add(RecordDetail.construct(list.optJSONObject(i)));
        }
        JSONArray totals = jo.optJSONArray("transTotal");
        for (int i = 0; totals != null && i < totals.length(); i++) {
            JSONObject t = totals.optJSONObject(i);
            TransTotal total = new TransTotal();
            total.dealTypeName = t.optString("dealTypeName");
            total.successCount = t.optString("successCount");
            total.successAmount = t.optString("successAmount");
            records.transTotalList.add(total);
        }
        return records;
    }

    public int getPrePage() {
        return prePage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<RecordDetail> getRecordDetailList() {
        return recordDetailList;
    }

    public List<TransTotal> getTransTotalList() {
        return transTotalList;
    }
}
