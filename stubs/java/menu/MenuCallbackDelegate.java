// Stand-in for AppCompat's MenuPresenter.Callback.
package menu;

public interface MenuCallbackDelegate {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel menu);
}
