/*
 * Supplies the label list, and the records for one label, as cold flows that run on the IO
 * dispatcher and turn any error into an empty list. Both read fixed data in SampleData: labels
 * gives the tab list, and personalInfoMap is looked up by a datatype string. The inner Data class
 * builds the flows, and dataFlow creates one Data lazily and exposes its tab flow.
 */
package com.oplus.aimemory.business_document

import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.base.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PersonalInfoViewModel:BaseViewModel() {
    companion object {}

    inner class Data{


        /**
         * Emits the whole label list once per collection; catch sits before flowOn, so it also
         * runs on IO, and a failure while emitting yields an empty list.
         */
        val tabFlow = (
                flow<List<PersonalInfoLabel>> {
                    emit(labels)
                }.catch { emit(listOf()) }
                ).flowOn(Dispatchers.IO)


        /**
         * Each call builds a new flow; a type with no key in personalInfoMap yields an empty list
         * rather than an error.
         */
        fun getPersonalInfo(type: String): Flow<List<PersonalInfo>> {
            return (
                     flow<List<PersonalInfo>> {
                         emit(queryPersonalInfo(type))
                     }.catch { emit(listOf()) }

                    ).flowOn(Dispatchers.IO)
        }

    }

    /**
     * by lazy creates the Data on first read, so every later read returns the same flow instance.
     */
    val dataFlow: Flow<List<PersonalInfoLabel>> by lazy { Data().tabFlow }

    private fun queryPersonalInfo(type: String):List<PersonalInfo>{
        return SampleData.personalInfoMap[type] ?: listOf()
    }

    private val labels: List<PersonalInfoLabel>
        get() = SampleData.labels

    // Fixed sample entries, keyed by label datatype
    object SampleData {
        /**
         * Each count equals the size of the list under the same key in personalInfoMap; for
         * example, 优惠券 has 7 entries and 身份证 has 2.
         */
        val labels: List<PersonalInfoLabel> = listOf(
            PersonalInfoLabel("驾照",4),
            PersonalInfoLabel("票据",1),
            PersonalInfoLabel("地址",3),
            PersonalInfoLabel("身份证",2),
            PersonalInfoLabel("优惠券",7),
            PersonalInfoLabel("房产证",1)
        )

        /**
         * Keys are the same strings as the datatypes in labels, so a label's datatype finds its
         * records here.
         */
        val personalInfoMap: Map<String, List<PersonalInfo>> = mapOf(
            "驾照" to listOf(
                PersonalInfo(0,"A 的驾照","J123456","2031年1月12日","AA 市公安局",null),
                PersonalInfo(0,"B 的驾照","J879766","2051年7月21日","BB 市公安局",null),
                PersonalInfo(0,"C 的驾照","J037781","2027年3月19日","CC 市公安局",null),
                PersonalInfo(0,"D 的驾照","J223311","2033年5月7日","DD 市公安局",null),
            ),
            "票据" to listOf(
                PersonalInfo(1,"xxx 优惠券","63lW97d4k1","2025年2月28日","W 餐饮公司",null),
            ),
            "地址" to listOf(
                PersonalInfo(2,"O1 公司","Z5K9KU977ZZM2F","2031年1月12日","cc F ltd.",null),
                PersonalInfo(2,"WK 公司","977FIO9UD4E11","2051年7月21日","s WC.",null),
                PersonalInfo(2,"SA 公司","893JUYRLFY45T2","2027年3月19日","j. LTD",null),
            ),
            "身份证" to listOf(
                PersonalInfo(3,"A 的身份证","230915200212193981","2031年1月12日","AA 市公安局",null),
                PersonalInfo(3,"B 的身份证","310102199009116777","2027年3月28日","BB 市公安局",null),
            ),
            "优惠券" to listOf(
                PersonalInfo(4,"优惠券 1","123456okty7376","2031年1月12日","AA 公司",null),
                PersonalInfo(4,"优惠券 2","879766jf653kl8","2051年7月21日","BB 公司",null),
                PersonalInfo(4,"优惠券 3","037781hjj76qfh","2027年3月19日","CC 公司",null),
                PersonalInfo(4,"优惠券 4","223311o09d644t","2033年5月7日","DD 公司",null),
                PersonalInfo(4,"优惠券 5","1234560oiucvh3","2031年1月12日","AA 公司",null),
                PersonalInfo(4,"优惠券 6","879766jklfldkj","2051年7月21日","BB 公司",null),
                PersonalInfo(4,"优惠券 7","037781u74vjjj1","2027年3月19日","CC 公司",null),
            ),
            "房产证" to listOf(
                PersonalInfo(5,"C 的房产证","FD0D3G7H781I909LK","2078年11月1日","CC 市房产局",null),
            )
        )
    }
}
