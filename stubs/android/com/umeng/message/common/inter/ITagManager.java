/*
 * Stand-in for com.umeng.message.common.inter.ITagManager (Umeng push is not rebuilt): holds the
 * Result type a tag operation answers with.
 */
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {

        public final String status;
        public final String msg;

        public Result(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", msg=" + msg + "}";
        }
    }
}
