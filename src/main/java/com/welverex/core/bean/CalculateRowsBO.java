/*
 * Plain holder for the result of wrapping text: maxNumRows carries the row count and map holds
 * each row's text keyed by row index; nothing keeps the two in step.
 */
package com.welverex.core.bean;

import java.util.Map;

/**
 * 文本换行计算结果：行数及每一行内容
 */
public class CalculateRowsBO {

    private Integer maxNumRows;

    private Map<Integer, String> map;

    public Integer getMaxNumRows() {
        return maxNumRows;
    }

    public void setMaxNumRows(Integer maxNumRows) {
        this.maxNumRows = maxNumRows;
    }

    public Map<Integer, String> getMap() {
        return map;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }
}
