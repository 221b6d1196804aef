// Stand-in for the Bmob SDK (not served, its cloud not reachable): why a query failed.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
