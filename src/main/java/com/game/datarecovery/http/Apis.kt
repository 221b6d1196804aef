/*
 * Declares the Retrofit endpoints the app calls. All of them are POST requests returning a Call,
 * which is run later through HttpAssistUtil.createHttp. Bodies and responses are converted by the
 * Gson converter set up there.
 */
package com.game.datarecovery.http

import com.game.datarecovery.entity.AppversionRep
import com.game.datarecovery.entity.CheckPunchCardRep
import com.game.datarecovery.entity.HomeInfoRep
import com.game.datarecovery.entity.LoginRep
import com.game.datarecovery.entity.LoginReq
import com.game.datarecovery.entity.PunchCardRep
import com.game.datarecovery.entity.RecoveryPhotoRep
import com.game.datarecovery.entity.RegisterRep

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface Apis {
    @POST("/getHomeSumInfo")
    fun getHomeSumInfo(): Call<HomeInfoRep>

    @POST("/login")
    fun Login(@Body task: LoginReq):Call<LoginRep>

    @POST("/register")
    fun register(@Body task: Map<String, String>): Call<RegisterRep>

    /**
     * The token travels in a header named token, separate from the map body.
     */
    @POST("/recoveryPhoto")
    fun recoveryPhoto(
        @Header("token") token: String,
        @Body task: Map<String, String>
    ): Call<RecoveryPhotoRep>


    /**
     * Reuses the login request type as the body, alongside the token header.
     */
    @POST("/punchcard")
    fun punchcard(@Header("token") token: String,@Body task: LoginReq):Call<PunchCardRep>


    @POST("/checkPunchCard")
    fun checkPunchCard(@Header("token") token: String,@Body task: Map<String, String>):Call<CheckPunchCardRep>

    /**
     * Needs no token header, unlike recoveryPhoto, punchcard and checkPunchCard.
     */
    @POST("/checkVersion")
    fun checkVersion(@Body task: Map<String, String>):Call<AppversionRep>

}
