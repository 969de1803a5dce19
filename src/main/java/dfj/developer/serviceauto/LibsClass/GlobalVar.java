/*
 * Keeps the main list of Tips in one process-wide instance so that screens can share it; the list
 * is null until setList_data_principal is first called.
 */
package dfj.developer.serviceauto.LibsClass;

import dfj.developer.serviceauto.Objects.Tips;

import java.util.List;

public class GlobalVar {

    private static final GlobalVar instance = new GlobalVar();

    private List<Tips> list_data_principal;

    public static GlobalVar getInstance() { return instance; }

    public List<Tips> getList_data_principal() { return list_data_principal; }

    public void setList_data_principal(List<Tips> list_data_principal) {
        this.list_data_principal = list_data_principal;
    }
}
