/*
 * Holds one page of messages of a single category: a code, a message and a DataDTO whose records
 * list gives each message's id, creation time, read flag and content.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

import java.util.List;

/**
 * 某类消息列表（分页）
 */
public class XiaoXiBean {
    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * records stays null if it is never set, so check it before iterating.
         */
        private List<RecordsDTO> records;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        public static class RecordsDTO {
            private int id;
            /** yyyy-MM-dd HH:mm:ss */
            private String createTime;
            /** 0 未读 */
            private int isRead;
            /** 消息内容（列表行 content 按字段名填入） */
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Each part of this format has a fixed width and is zero-padded, so comparing two
             * values as plain strings orders them by year, then month, day, hour, minute and
             * second.
             */
            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * An unset isRead reads as 0, so a record without the field counts as unread.
             */
            public int getIsRead() {
                return isRead;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
