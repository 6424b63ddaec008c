/*
 * Holds client-side network constants: a page size, two root URLs that system properties can
 * override, key strings for a result and three kinds of error, and endpoint paths grouped by the
 * screen or component in their names. getHttpDataError picks a single error string from a parsed
 * response model by a fixed priority.
 */
package com.my.utils;

import com.my.model.netgson.BaseGsonModel;

/**
 * 与服务端连接工具
 */
public class HttpConnectTool
{
	//每页条数
	public static final int pageSize = 25;

	/**
	 * The named system property wins; the literal address is used only when that property is
	 * unset.
	 */
	public static final String nodejsRootUrl = System.getProperty("lovebest.nodejsRootUrl", "http://203.0.113.10:4148");
	/**
	 * Read the same way as the root above, with its own property name and default.
	 */
	public static final String ngnixRootUrl = System.getProperty("lovebest.ngnixRootUrl", "http://203.0.113.10:4125/files/lovebest_files");

	/**
	 * Each key string equals its own constant name; the three error keys match the error getters
	 * on BaseGsonModel used below.
	 */
	public static final String result = "result";
	public static final String error_Node = "error_Node";
	public static final String error_DB = "error_DB";
	public static final String error_404 = "error_404";

	/**
	 * 获取http请求错误信息
	 * @return
	 */
	public static String getHttpDataError(BaseGsonModel baseModel)
	{
		String errorStr = null;
		// A null model returns null without reading any field.
		if(baseModel != null)
		{
			// Node error first, then DB, then 404. If both node and DB errors are set, only the
			// node text is returned, and a model with none of the three set yields null.
			if(baseModel.getError_Node() != null)
			{
				errorStr = baseModel.getError_Node();
			}
			else if(baseModel.getError_DB() != null)
			{
				errorStr = baseModel.getError_DB();
			}
			else if(baseModel.getError_404() != null)
			{
				errorStr = baseModel.getError_404();
			}
		}
		return errorStr;
	}

	/**
	 * Every path from here on is its constant's name with a leading '/'.
	 */
	public static final String loadingActivity_getLoadingImage = "/loadingActivity_getLoadingImage";

	/**
	 * Paths named for the main screen and its fragments; several fragments have paired Init and
	 * Next paths.
	 */
	public static final String mainActivity_getLastVersion = "/mainActivity_getLastVersion";
	public static final String mainActivity_fragment_recommend_getMoviesInitForRecommend = "/mainActivity_fragment_recommend_getMoviesInitForRecommend";
	public static final String mainActivity_fragment_screenNumber_getMoviesInitForScreenNumber = "/mainActivity_fragment_screenNumber_getMoviesInitForScreenNumber";
	public static final String mainActivity_fragment_screenNumber_getMoviesNextForScreenNumber = "/mainActivity_fragment_screenNumber_getMoviesNextForScreenNumber";
	public static final String mainActivity_fragment_type_getMovieTypes = "/mainActivity_fragment_type_getMovieTypes";
	public static final String mainActivity_fragment_mostHot_getMoviesInitForMostHot = "/mainActivity_fragment_mostHot_getMoviesInitForMostHot";
	public static final String mainActivity_fragment_mostHot_getMoviesNextForMostHot = "/mainActivity_fragment_mostHot_getMoviesNextForMostHot";
	public static final String mainActivity_fragment_aiYou_getMoviesInitForAiYou = "/mainActivity_fragment_aiYou_getMoviesInitForAiYou";
	public static final String mainActivity_fragment_aiYou_getMoviesNextForAiYou = "/mainActivity_fragment_aiYou_getMoviesNextForAiYou";

	/**
	 * Paths named for the details screen: fetching a movie by id, the praise, collection and
	 * download actions, and paged comments.
	 */
	public static final String lookDetailsActivity_getMovieByIdWithAddClickCounts = "/lookDetailsActivity_getMovieByIdWithAddClickCounts";
	public static final String lookDetailsActivity_doPraise = "/lookDetailsActivity_doPraise";
	public static final String lookDetailsActivity_doCollection = "/lookDetailsActivity_doCollection";
	public static final String lookDetailsActivity_doDownload = "/lookDetailsActivity_doDownload";
	public static final String lookDetailsActivity_getCommentInit = "/lookDetailsActivity_getCommentInit";
	public static final String lookDetailsActivity_getCommentNext = "/lookDetailsActivity_getCommentNext";
	public static final String lookDetailsActivity_sendComment = "/lookDetailsActivity_sendComment";

	/**
	 * Paths named for the skin-switching screen.
	 */
	public static final String switchSkinActivity_skinConsumption = "/switchSkinActivity_skinConsumption";
	public static final String switchSkinActivity_getSkin = "/switchSkinActivity_getSkin";

	/**
	 * Paths named for login, the user-information screen and registration.
	 */
	public static final String loginActivity_login = "/loginActivity_login";
	public static final String userInformationActivity_updatePhone = "/userInformationActivity_updatePhone";
	public static final String userInformationActivity_updateUserInformation = "/userInformationActivity_updateUserInformation";
	public static final String userInformationActivity_updateAvatarWithUpload = "/userInformationActivity_updateAvatarWithUpload";
	public static final String userInformationActivity_updateAvatarWithRandom = "/userInformationActivity_updateAvatarWithRandom";
	public static final String registActivity_getAllCountryPhones = "/registActivity_getAllCountryPhones";
	public static final String registActivity_isHaveLoginName = "/registActivity_isHaveLoginName";
	public static final String registActivity_registByPhone = "/registActivity_registByPhone";

	/**
	 * Paths named for the search screens, with an Init and Next pair for feature movies.
	 */
	public static final String searchActivity_getFeatures = "/searchActivity_getFeatures";
	public static final String searchDetalisActivity_getFeatureMoviesInit = "/searchDetalisActivity_getFeatureMoviesInit";
	public static final String searchDetalisActivity_getFeatureMoviesNext = "/searchDetalisActivity_getFeatureMoviesNext";

	/**
	 * Paths named for the collection and other-user screens, which use Init and Next pairs for
	 * lists.
	 */
	public static final String collectionActivity_getCollectionInit = "/collectionActivity_getCollectionInit";
	public static final String collectionActivity_getCollectionNext = "/collectionActivity_getCollectionNext";

	public static final String otherUserInformationActivity_getUserInformation = "/otherUserInformationActivity_getUserInformation";
	public static final String otherUserInformationActivity_doFollow = "/otherUserInformationActivity_doFollow";

	public static final String otherUserDetailsActivity_getMoviesInitForUser = "/otherUserDetailsActivity_getMoviesInitForUser";
	public static final String otherUserDetailsActivity_getMoviesNextForUser = "/otherUserDetailsActivity_getMoviesNextForUser";

	/**
	 * Init and Next pairs named for the follow list and the consumption list.
	 */
	public static final String followUserActivity_getFollowInit = "/followUserActivity_getFollowInit";
	public static final String followUserActivity_getFollowNext = "/followUserActivity_getFollowNext";
	public static final String consumptionActivity_getConsumptionInit = "/consumptionActivity_getConsumptionInit";
	public static final String consumptionActivity_getConsumptionNext = "/consumptionActivity_getConsumptionNext";

	/**
	 * The only path named for the application rather than an activity.
	 */
	public static final String theApplication_loginById = "/theApplication_loginById";

	/**
	 * Paths named for the upload screen.
	 */
	public static final String uploadActivity_getMovieTypes = "/uploadActivity_getMovieTypes";
	public static final String uploadActivity_uploadMovie = "/uploadActivity_uploadMovie";

	/**
	 * Init and Next pair named for the type screen.
	 */
	public static final String typeActivity_getMoviesInitForMovieType = "/typeActivity_getMoviesInitForMovieType";
	public static final String typeActivity_getMoviesNextForMovieType = "/typeActivity_getMoviesNextForMovieType";
}
