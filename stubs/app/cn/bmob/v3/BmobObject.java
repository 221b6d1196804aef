// Stand-in for the Bmob SDK (not served, its cloud not reachable): the base of a table's row.
package cn.bmob.v3;

public class BmobObject {
}
