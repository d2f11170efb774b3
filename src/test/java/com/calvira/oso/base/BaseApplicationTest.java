/*
 * Robolectric tests of the application object. The first starts the application and checks that it
 * is the running application and that the server address comes from the oso.server system
 * property. It then loads the home data through HomePresenter and expects banners. The second
 * checks that an UnSafeHostnameVerifier built for a server URL refuses bare fragments of that
 * URL's host.
 */
package com.calvira.oso.base;

import com.calvira.oso.Shop;
import com.calvira.oso.bean.HomeBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.login.presenter.HomePresenter;
import com.calvira.oso.ui.login.view.HomeView;
import com.zhouyou.http.model.HttpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HostnameVerifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsAndReachesTheServerOfTheSetting() throws Exception {
        Shop.reset();
        assertSame(BaseApplication.getInstance(), org.robolectric.RuntimeEnvironment.getApplication());
        // UrlConfig.IPCONFIG is expected to carry the oso.server property unchanged.
        assertEquals(System.getProperty("oso.server"), UrlConfig.IPCONFIG);
        AtomicReference<HomeBean> home = new AtomicReference<>();
        new HomePresenter(new HomeView.View() {
            @Override
            public void getInfo(HomeBean homeBean) {
                home.set(homeBean);
            }

            @Override
            public void onErrorData(String error) {
                // An error answer fails the test at once, rather than leaving home unset.
                throw new AssertionError(error);
            }
        }).getInfo(new HttpParams());
        Shop.waitFor(() -> home.get() != null);
        assertFalse(home.get().getBanner().isEmpty());
    }

    @Test
    public void theHostnameVerifierPassesNoPartOfTheServersHost() {
        HostnameVerifier verifier = BaseApplication.getInstance().new UnSafeHostnameVerifier("https://shop.example/api/");
        // Neither label of the host shop.example, taken alone, may verify.
        assertFalse(verifier.verify("shop", null));
        assertFalse(verifier.verify("example", null));
    }
}
