// Stand-in for the Bmob SDK (not served, its cloud not reachable): receives a query's rows.
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
