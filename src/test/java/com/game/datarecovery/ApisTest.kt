/*
 * Calls the Apis interface directly through HttpAssistUtil's Retrofit, blocking on execute. It
 * checks that recoveryPhoto refuses an unknown token with code 1001. It checks that a logged-in
 * recovery returns data 1 and raises the home photo total by one. It checks that checkVersion
 * offers version 4 to version 3 but answers 1001 to version 4.
 */
package com.game.datarecovery

import com.game.datarecovery.http.Apis
import com.game.datarecovery.http.HttpAssistUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApisTest {
    @Test
    fun everyCallIsAnsweredFromWhatTheServerHolds() {
        TestApp.launch()
        val apis = HttpAssistUtil.createRetrofit().create(Apis::class.java)
        assertEquals(1001, apis.recoveryPhoto("unknown", mapOf()).execute().body()!!.code)

        val token = TestApp.logIn(RuntimeEnvironment.getApplication(), "ray" + System.nanoTime()).data!!.token!!
        val before = apis.getHomeSumInfo().execute().body()!!.data!!.photos!!
        assertEquals(1, apis.recoveryPhoto(token, mapOf("name" to "a.png")).execute().body()!!.data)
        assertEquals(before + 1, apis.getHomeSumInfo().execute().body()!!.data!!.photos)

        val newer = apis.checkVersion(mapOf("version" to "3")).execute().body()!!
        assertTrue(newer.data.toString().contains("version=4"))
        assertEquals(1001, apis.checkVersion(mapOf("version" to "4")).execute().body()!!.code)
    }
}
