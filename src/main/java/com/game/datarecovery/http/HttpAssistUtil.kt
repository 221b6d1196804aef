/*
 * Builds the Retrofit client and runs queued calls, turning each outcome into one Success or Error
 * on an HttpCallBack plus toasts. Network failures and missing bodies go straight to Error. A body
 * is cast to BaseBean, and its status decides which path runs and which toast type is shown.
 */
package com.game.datarecovery.http

import android.content.Context
import android.widget.Toast

import com.game.datarecovery.R
import com.game.datarecovery.entity.BaseBean
import com.game.datarecovery.util.ToastUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HttpAssistUtil {
    companion object {

        /**
         * The server address can be overridden with the datarecovery.server system property;
         * otherwise the fallback address is used.
         */
        val baseUrl = System.getProperty("datarecovery.server", "http://203.0.113.10:8083")

        //定义网络
        fun createRetrofit(): Retrofit {
            return Retrofit.Builder()
                .baseUrl(HttpAssistUtil.baseUrl)//基础地址,每一个网络请求的url都需要用这个作为前缀
                .addConverterFactory(GsonConverterFactory.create())//数据解析器,请求接口得到json并将其转成对于的kt/java对象
                .build()

        }


        //定义请求体,只做了一层异步判断
        fun <T> createHttp(call: Call<T>?, context: Context, callBack: HttpCallBack) {
            // Defaults showToast to false.
            createHttp(call, context, callBack, false)
        }

        fun <T> createHttp(
            call: Call<T>?,
            context: Context,
            callBack: HttpCallBack,
            showToast: Boolean
        ) {

            // A null call throws here before any request is made.
            call!!.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    t.printStackTrace()
                    // Passes showToast along, so the caller decides whether the network error is
                    // shown.
                    ToastUtil.MakeToast(
                        context,
                        context.getString(R.string.net_error),
                        Toast.LENGTH_SHORT,
                        ToastUtil.ToastEnum.WARN,
                        showToast
                    )
                    callBack.Error()
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    if (response == null) {
                        callBack.Error()
                        return
                    }
                    if (response.body() == null) {
                        callBack.Error()
                        return
                    }

                    //请求成功
                    var toasttype = ToastUtil.ToastEnum.INFO
                    // Any response type used here must extend BaseBean, or this cast throws inside
                    // the callback.
                    var result = response.body() as BaseBean
                    // Only status 200 counts as success; a null status or any other code, such as
                    // 1001, goes to Error.
                    if (result.Status() != null && result.Status()!! == 200) {
                        //请求成功
                        toasttype = ToastUtil.ToastEnum.SUCCESS
                        callBack.Success(result)
                    } else {
                        //请求错误
                        toasttype = ToastUtil.ToastEnum.ERROR
                        callBack.Error()
                    }
                    // For 1001 the message is toasted through the overload without the showToast
                    // flag, in addition to the toast below.
                    if (result.Status() != null && result.Status()!! == 1001) {
                        ToastUtil.MakeToast(context, "${result.Info()}", Toast.LENGTH_SHORT, toasttype)

                    }
                    // Uses the SUCCESS or ERROR type chosen above; Success or Error has already
                    // been called by this point.
                    ToastUtil.MakeToast(context, "${result.Info()}", Toast.LENGTH_SHORT, toasttype, showToast)

                }
            })
        }
    }
}
