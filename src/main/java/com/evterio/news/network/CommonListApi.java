/*
 * Loads a channel's module-based list page in three network steps and hands the result to a
 * GetDataListener. Page 1 first fetches the layout, an ordered list of ListConfigModel modules.
 * queryDatas then asks for the data of a batch of modules, five at a time or ten on page 1 after
 * setRequestTwoPage, sending each module's id, next page number and page size; once every module
 * has been asked for, later pages keep paging only the last module. parserListData routes each
 * module's JSON by its type string to a parser that appends display Models to models and, in the
 * same order, one id per Model to queryPvUvIds. A view-count request then fills counts by matching
 * those ids back to Models by index, followed when needed by a second count request for tiled
 * short-video items, and loadSucceeded runs only after that; the batch cursor, hasMore and each
 * module's pNo carry over between calls, so pages are requested one after another.
 */
package com.evterio.news.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.LogPointEvent;
import com.evterio.base.utils.Logger;
import com.evterio.news.SpecialListInfo;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleListResult;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.BannerResult;
import com.evterio.news.model.BigPicsLiveResult;
import com.evterio.news.model.BigPicsTopicResult;
import com.evterio.news.model.BoardInfo;
import com.evterio.news.model.BoardResult;
import com.evterio.news.model.CustomPicResult;
import com.evterio.news.model.CustomTitleResult;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.H5LinkResult;
import com.evterio.news.model.HoriPicsLiveResult;
import com.evterio.news.model.HoriPicsTopicResult;
import com.evterio.news.model.LeftTextRightPicResult;
import com.evterio.news.model.ListConfigModel;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.MediaNumResult;
import com.evterio.news.model.Model;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.model.NewBannerResult;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.model.PicsCollectionResult;
import com.evterio.news.model.ScrollNoticeArticleResult;
import com.evterio.news.model.ScrollNoticeTextResult;
import com.evterio.news.model.ShortVideoResult;
import com.evterio.news.model.SmallPicsLiveResult;
import com.evterio.news.model.SmallPicsTopicResult;
import com.evterio.news.model.SomePicsResult;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.model.TopicItemDocResult;
import com.evterio.news.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonListApi {

	private static final String TAG = "CommonListApi";

	/**
	 * Source of the company id, product id, name, type, _id and pageId that pick the endpoint and
	 * the pageId parameter of both the config and the data request.
	 */
	private ChannelItem channelItem;
	/**
	 * Page size sent for every module as the third part of its id_pNo_size entry in the modules
	 * parameter.
	 */
	private String pageCount="10";
	private GetDataListener listener;
	/**
	 * Module layout from the last config response that had modules, in display order; each entry's
	 * pNo is the next page to request for that module and is advanced by updateConfig.
	 */
	private List<ListConfigModel> listConfigs;
	/**
	 * Rebuilt from scratch by parserListData for each data response and passed to loadSucceeded;
	 * the count requests later write into these same Model objects.
	 */
	private ArrayList<Model> models;
	/**
	 * Parallel to models: each parser adds one id for each Model it adds, so index j here names
	 * the Model at index j when setViewCount applies counts. Rows without a single document id get
	 * a placeholder made of a number prefix and the current time.
	 */
	private List<String> queryPvUvIds; 
	/**
	 * Document ids of the videos inside tiled short-video rows; they are counted in a second
	 * request and matched by id rather than by index.
	 */
	private List<String> queryTiktokPvUvIds; //短视频特殊处理id
	/**
	 * Raw body of the last config response that produced modules; an identical body later skips
	 * re-parsing and keeps the current listConfigs.
	 */
	private String preConfigString ="";//上一次的布局Json
	/**
	 * Shared by all modules and overwritten by each updateConfig call, so after a response it
	 * reflects the last module that reported paging: it is false only when that module is the last
	 * config and has reached its last page.
	 */
	private boolean hasMore = true;
	/**
	 * Set to true by the constructor and never cleared here, so the page-1 reset of pNo in
	 * queryDatas applies to every instance.
	 */
	private boolean isFirstTab = false; //是否是第一个栏目页面
	/**
	 * Set when a new config list arrives so that queryDatas restarts the batch cursor at module 0
	 * once, then cleared there.
	 */
	private boolean isCache = false;//是否有缓存
	/**
	 * Batch size for one data request; page 1 uses twice this after setRequestTwoPage.
	 */
	private static final int QUERYMODEL_COUNT_ONCE = 5;//每次获取页面的模块数量
	/**
	 * Index of the first module of the next batch; queryDatas moves it to endModel after each
	 * multi-module batch.
	 */
	int startModel = 0;
	/**
	 * Exclusive end of the modules requested so far; once it reaches listConfigs.size(),
	 * requestData switches to paging only the last module.
	 */
	int endModel = 0;

	/**
	 * Read only for page 1 in queryDatas; once set it stays set for this instance.
	 */
	private boolean isSetFirstRequestTwoPage = false; //是否设置第一次请求两个模块
	public CommonListApi(ChannelItem channelItem) {
		super();
		this.channelItem = channelItem;
		this.channelItem.getPosition();
		isFirstTab = true;
	}
	public void setListener(GetDataListener listener){
		this.listener = listener;
	}
	/**
	 * loadSucceeded receives the class's own models list, which the next data response replaces
	 * with a new list rather than extending it.
	 */
	public interface GetDataListener{
		
		public void loadSucceeded(int pageNo, ArrayList<Model> models);
		public void loadFailed(int pageNo);
	}
	
	
	/**
	 * Page 1 always refetches the layout before any data; later pages rely on listConfigs from an
	 * earlier page 1. Example with 12 modules, default batch and hasMore true: page 1 requests
	 * modules 0-4, page 2 5-9, page 3 10-11, and page 4 onward pages only module 11, provided its
	 * type passes checkLastConfigCanLoad.
	 */
	public void requestData(final int pageNo){
		if(pageNo == 1){
			// Resetting the cursor here matters when the config body is unchanged, because then
			// isCache stays false and queryDatas would otherwise continue from the old position.
			endModel = 0;
			startModel = 0;
			queryModelsConfig(pageNo);
		}else{
			if(hasMore){
				// Some modules of the layout have not been requested yet, so the next batch
				// continues from startModel.
				if(endModel < listConfigs.size()) {
					//分页
					queryDatas(pageNo,listConfigs);
				}else{//第一个模块后的分页
					// A one-element list makes queryDatas take its single-module branch, which
					// sends only the last module with its current pNo.
					List<ListConfigModel> listConfigs = new ArrayList<>();
					if(CommonListApi.this.listConfigs != null && CommonListApi.this.listConfigs.size() > 0){
						ListConfigModel listConfigModel = CommonListApi.this.listConfigs.get(CommonListApi.this.listConfigs.size()-1);
						// Only the whitelisted types can be paged beyond the layout; any other
						// last module reports the page as failed.
						if(checkLastConfigCanLoad(listConfigModel)){
							listConfigs.add(listConfigModel);
							queryDatas(pageNo,listConfigs);
						}else{
							if(listener != null){
								listener.loadFailed(pageNo);
							}
						}
					}else{
						if(listener != null){
							listener.loadFailed(pageNo);
						}
					}
				}
			}else{
				if(listener != null){
					listener.loadFailed(pageNo);
				}
			}
		}
	}

	/**
	 * Whitelist of the type strings whose module may keep loading further pages when it is the
	 * last module; null or any type not listed returns false.
	 */
	private boolean checkLastConfigCanLoad(ListConfigModel listConfigModel) {
		if(listConfigModel == null){
			return false;
		}
		String type = listConfigModel.getType();
		if("大图列表".equals(type) || "左文右图".equals(type)
				|| "小视频播放".equals(type) || "图集".equals(type)
				|| "新版图集".equals(type) || "文章列表".equals(type)
				|| "小视频播放新".equals(type) || "应急广播".equals(type)
				|| "top".equals(type) || "waterfallFlow".equals(type))
			return true;
		else
			return false;
	}

	/**
	 * Fetches the module layout. An empty body, or one identical to the previous body, reuses the
	 * current listConfigs with every pNo reset to 1, so paging restarts without re-parsing; a new
	 * body replaces the layout and triggers the first data batch.
	 */
	private void queryModelsConfig(final int pageNo){
		if(channelItem == null){
			if(listener != null){
				listener.loadFailed(pageNo);
			}
			return;
		}
		//云南及七彩号使用单独的接口
		boolean isYunnan = OnAirConsts.COMPANY_ID.equals(channelItem.getCompanyId()) || "七彩号".equals(channelItem.getName());
		// The company id constant or the listed channel name selects the alternate endpoint; every
		// other channel uses the company- and product-specific one.
		String requestUrl = (isYunnan ? Api.getModelsConfigByYunnan() : Api.getModelsConfig(channelItem.getCompanyId(),channelItem.getProductId()));
		Map<String, String> params = new HashMap<>();
		String pageId = "";
		// A channel of type page supplies its own _id as pageId; otherwise, or when that id is
		// empty, the channel's pageId is sent.
		if("page".equals(channelItem.getType())){
			pageId = channelItem.get_id();
		}
		params.put("pageId", TextUtils.isEmpty(pageId) ? channelItem.getPageId() : pageId);
		Log.e("http_commonapi:",requestUrl);
		DefaultHttpManager.getInstance().callForStringData(pageNo == 1, 1,
				requestUrl, params,new DefaultHttpCallback<String>() {
					@Override
					public void handleResponse(String object) {
						Log.d(TAG, "request list config success : " + object);
						// When listConfigs is still null here, for example after an empty first
						// body, queryDatas sends an empty modules value.
						if(TextUtils.isEmpty(object) || object.equals(preConfigString)){
							if(listConfigs != null){
								for(ListConfigModel config : listConfigs){
									config.setpNo(1);
								}
							}
							queryDatas(pageNo, listConfigs);	
							return;
						}

						JSONObject jsonObject = JSONObject.parseObject(object);
						if(jsonObject != null && jsonObject.getInteger("code") == 0){
							JSONArray jsonArray = JsonUtils.safeParserJSONArrary(object,"data");
							// The new list replaces listConfigs before queryDatas runs, so
							// parserListData and updateConfig work on the same list the batch was
							// built from.
							listConfigs = JSON.parseArray(jsonArray.toJSONString(), ListConfigModel.class);
							// A non-empty list sets isCache so queryDatas restarts at module 0;
							// preConfigString is stored only after the data request has been
							// issued.
							if(listConfigs.size() > 0){
								//缓存模块
								isCache = true;
								queryDatas(pageNo, listConfigs);
								preConfigString = object;
							}else{
								// An empty layout finishes the page with whatever models already
								// holds, which is still null before the first data response.
								if(listener != null){
									listener.loadSucceeded(pageNo, models);
								}
							}
						}else{
							if(listener != null){
								listener.loadFailed(pageNo);
							}
						}
					}

					@Override
					public void onResponseError(Throwable e) {
						Log.d(TAG, "request list config failed : " + e.getMessage());
						e.printStackTrace();
						if(listener != null){
							listener.loadFailed(pageNo);
						}
					}
				});
	}

	/**
	 * Makes the first page request two batches, ten modules, in one call; it has to be called
	 * before requestData(1) for that page to use it.
	 */
	public void setRequestTwoPage(){
		isSetFirstRequestTwoPage = true;
	}
	/**
	 * 请求模块数据
	 * @param pageNo
	 * @param listConfigs
	 */

	private void queryDatas(final int pageNo, List<ListConfigModel> listConfigs) {
		// A freshly parsed layout always starts at module 0, whatever cursor earlier pages left
		// behind.
		if(isCache){
			endModel = 0;
			startModel = 0;
			isCache = false;
		}
		String modules = "";
		StringBuilder stringBuilder = new StringBuilder();
		//每次按顺序加载5个模块
		if(listConfigs != null && listConfigs.size() > 0){
			int start = 0;
			int end = 0;
			// A one-element list comes either from the last-module branch of requestData or from a
			// layout of one module; both send index 0 only.
			if(listConfigs.size() == 1){
				start = listConfigs.size() -1 ;
				end = listConfigs.size() ;
				// When the whole layout has one module, endModel becomes 1, so the next page goes
				// straight to last-module paging.
				if(this.listConfigs.size() == 1){
					endModel = end;
				}
			}else{
				// Example with 12 modules and the two-batch flag: page 1 takes 0-9 and leaves
				// startModel at 10; page 2 takes 10-11 after end is clamped from 15 to 12.
				start = startModel;
				if(pageNo == 1 && isSetFirstRequestTwoPage){
					end = start + (2 * QUERYMODEL_COUNT_ONCE) ;
				}else{
					end = start + QUERYMODEL_COUNT_ONCE ;
				}
				if(end > listConfigs.size()){
					end = listConfigs.size();
				}
				endModel = end;
				startModel = endModel;
			}

			// Each module is encoded as id_pNo_pageCount and the entries are joined with commas,
			// for example a_1_10,b_3_10 after the trailing comma is cut.
			for(int i = start ; i < end ; i++){
				ListConfigModel config = listConfigs.get(i);
				stringBuilder.append(config.get_id());
				stringBuilder.append("_");
				// On page 1 every module in the batch restarts at its first page, because
				// isFirstTab is always true.
				if(pageNo == 1 && isFirstTab){//第一次加载的时候，如果当前栏目在第一个的
					config.setpNo(1);
				}
				stringBuilder.append(""+config.getpNo());
				stringBuilder.append("_");
				stringBuilder.append(pageCount);
				stringBuilder.append(",");
			}

			// An empty builder means start equalled end, i.e. the cursor had already passed the
			// last module, so no request is sent.
			if(TextUtils.isEmpty(stringBuilder)){
				if(listener != null){
					listener.loadFailed(pageNo);
				}
				return;
			}
			modules = stringBuilder.toString().substring(0, stringBuilder.length() - 1); // 去掉最后的","
		}

		//云南及七彩号使用单独的接口
		boolean isYunnan = OnAirConsts.COMPANY_ID.equals(channelItem.getCompanyId()) || "七彩号".equals(channelItem.getName());
		final String requestUrl = (isYunnan ? Api.getDatasYunnan() : Api.getDatas(channelItem.getCompanyId(),channelItem.getProductId()));
		Map<String, String> params = new HashMap<>();
        params.put("modules", modules);//准备加载的模块
		String pageId = "";
		if("page".equals(channelItem.getType())){
			pageId = channelItem.get_id();
		}
		params.put("pageId",TextUtils.isEmpty(pageId) ? channelItem.getPageId() : pageId);

		params.toString();
		DefaultHttpManager.getInstance().callForStringData(pageNo == 1, 1,
				requestUrl, params,new DefaultHttpCallback<String>() {
					@Override
					public void handleResponse(String object) {
						Logger.d("TAG","queryDatas------："+object);
						JSONObject jsonObject = JSONObject.parseObject(object);
						// Only code 0 counts as success; the data object is keyed by module id.
						if(jsonObject != null && jsonObject.getInteger("code") == 0){
							parserListData(pageNo, jsonObject.getJSONObject("data"));
						}else{
							if(listener != null){
								listener.loadFailed(pageNo);
							}
						}
					}

					@Override
					public void onResponseError(Throwable e) {
						e.printStackTrace();
						if(listener != null){
							listener.loadFailed(pageNo);
						}
						// Besides failing the page, a network error is recorded as an error log
						// point carrying the message and the request URL.
						LogPointEvent logPointEvent = new LogPointEvent("error");
						LogPointEvent.EvtData evtData = new LogPointEvent.EvtData();
						evtData.erroMsg = e.getMessage();
						evtData.erroUrl = requestUrl;
						logPointEvent.evtData = evtData;
						IService.getService(ILog.class).addLogPoint(logPointEvent);
					}
				});
	}

	/**
	 * Parses every module in listConfigs, not just the batch just requested; routeParserType skips
	 * modules missing from the data object. Fresh lists are created each time, so models holds
	 * only this response's rows, and each config's position is set to its index for updateConfig.
	 */
	private void parserListData(final int pageNo, JSONObject jsonObjectData) {
		models = new ArrayList<>();
		queryPvUvIds = new ArrayList<>();
		queryTiktokPvUvIds = new ArrayList<>();
		if(listConfigs != null && listConfigs.size() > 0){
			for(int i = 0 ; i < listConfigs.size() ; i++){
				ListConfigModel listConfigModel = listConfigs.get(i);
				listConfigModel.setPosition(i);
				routeParserType(pageNo, models, listConfigModel, jsonObjectData,i);
			}
		}
		// Counts are fetched before the listener hears of success; loadSucceeded is called from
		// onViewCountDone.
		queryViewCount(pageNo,queryPvUvIds);
	}
	/**
	 * 访问量
	 */
	private void queryViewCount(final int pageNo, List<String> docIds) {
		queryViewCount(pageNo,docIds,false);
	}
	/**
	 * 访问量
	 */
	private void queryViewCount(final int pageNo, List<String> docIds, boolean isQueryTikTok) {
		// Sends the ids comma-joined as beCountIds. A body that does not parse to an object, a
		// non-zero code or a network error still leads to onViewCountDone, so those failures leave
		// counts unset without failing the page.
		String requestUrl = Api.queryPvUvNumBatch();

		Map<String,String> params = new HashMap<>();
		params.put("token","TOKEN");
		String docIdss = buildIds(docIds);
		Log.e("TAG","ids ---- " + docIdss);
		params.put("beCountIds",docIdss);
		// buildIds gives "" for an empty id list, so an empty id list makes no network call for
		// its counts.
		if(TextUtils.isEmpty(docIdss)){
			onViewCountDone(pageNo, isQueryTikTok);
			return;
		}
		DefaultHttpManager.getInstance().callForStringData(pageNo == 1, 1,
				requestUrl, params,new DefaultHttpCallback<String>() {
					@Override
					public void handleResponse(String object) {
						Log.d("TAG","pv uv: " + object);
						JSONObject jsonObject = JSON.parseObject(object);
						if(jsonObject != null){
							if(jsonObject.getInteger("code") == 0){//结果正常
								JSONObject jsonData = jsonObject.getJSONObject("data");
								setViewCount(jsonData,isQueryTikTok);
							}
							onViewCountDone(pageNo, isQueryTikTok);
						}else{
							Log.e("TAG","query pv uv failed ");
							onViewCountDone(pageNo, isQueryTikTok);
						}
					}

					@Override
					public void onResponseError(Throwable e) {
						Log.e("TAG","query pv uv error:" + e.getMessage());
						e.printStackTrace();
						onViewCountDone(pageNo, isQueryTikTok);
					}
				});
	}

	/**
	 * Chains the two count rounds: after the main round, if tiled short-video ids were collected,
	 * a second request runs with isQueryTikTok true; after that second round, or straight away
	 * when there were none, loadSucceeded delivers models.
	 */
	private void onViewCountDone(int pageNo, boolean isQueryTikTok) {
		if(!isQueryTikTok && queryTiktokPvUvIds != null && queryTiktokPvUvIds.size() > 0){
			queryViewCount(pageNo, queryTiktokPvUvIds, true);
			return;
		}
		if(listener != null){
			listener.loadSucceeded(pageNo, models);
		}
	}

	/**
	 * Joins with commas and cuts the trailing one: [a, b] gives a,b. For a null or empty list it
	 * appends a lone comma and cuts it, giving an empty string.
	 */
	private String buildIds(List<String> list){
		StringBuilder stringBuilder = new StringBuilder();
		if(list != null && list.size() > 0){
			for(String str : list){
				stringBuilder.append(str);
				stringBuilder.append(",");
			}
		}else{
			stringBuilder.append(",");
		}
		return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
	}

	/**
	 * Looks up the module's object in data by the config's id. The checks are separate ifs, but
	 * the compared strings are distinct, so a type reaches at most one parser; the two short-video
	 * types share parserShortVideo and the two collection types share parsePicsCollection. A type
	 * with no branch adds nothing, which keeps models and queryPvUvIds in step.
	 */
	private void routeParserType(int pageNo, ArrayList<Model> models, ListConfigModel listConfigModel, JSONObject jsonObjectData,int position) {
		JSONObject jsonObject = JsonUtils.safeParserJSONObject(jsonObjectData.toString(),listConfigs.get(position).get_id());
		if(jsonObject == null){
			return;
		}
		String typeStr = listConfigModel.getType();
		if("轮播图".equals(typeStr)){
			parserBanner(pageNo,listConfigModel,models,jsonObject);
		}
		if("自定义图片".equals(typeStr)){
			parserCustomPic(pageNo,listConfigModel,models,jsonObject);
		}
		if("自定义标题".equals(typeStr)){
			parserCustomTitle(pageNo,listConfigModel,models,jsonObject);
		}
		if("滚动公告区".equals(typeStr)){
			parserScrollNotice(pageNo,listConfigModel,models,jsonObject);
		}
		if("横版多图".equals(typeStr)){
			parserHoriPics(pageNo,listConfigModel,models,jsonObject);
		}
		if("大图列表".equals(typeStr)){
			parserBigPic(pageNo,listConfigModel,models,jsonObject);
		}
		if("左文右图".equals(typeStr)){
			parserLeftTextRightPic(pageNo,listConfigModel,models,jsonObject);
		}
		if("小视频播放".equals(typeStr) || "小视频播放新".equals(typeStr)){
			parserShortVideo(pageNo,listConfigModel,models,jsonObject);
		}
		if("多图列表".equals(listConfigModel.getType())){
			parserSomePics(pageNo,listConfigModel,models,jsonObject);
		}
		if("小图列表".equals(typeStr)){
			parseSmallPics(pageNo,listConfigModel,models,jsonObject);
		}
		if("媒体号推荐".equals(typeStr)){
			parseMediaNumber(pageNo,listConfigModel,models,jsonObject);
		}
		if("图集".equals(typeStr) || "新版图集".equals(listConfigModel.getType())){
			parsePicsCollection(pageNo,listConfigModel,models,jsonObject);
		}
		if("文章列表".equals(typeStr)){
			parseArticleList(pageNo,listConfigModel,models,jsonObject);
		}
		if("应急广播".equals(listConfigModel.getType())){
			parseEmerBroad(pageNo,listConfigModel,models,jsonObject);
		}
		if("H5外链".equals(listConfigModel.getType())){
			parserH5Link(pageNo,listConfigModel,models,jsonObject);
		}
		if("imagesNew".equals(listConfigModel.getType())){
			parserBannerNew(pageNo,listConfigModel,models,jsonObject);
		}
		if("waterfallFlow".equals(listConfigModel.getType())){
			parserWaterFall(pageNo,listConfigModel,models,jsonObject);
		}
		if("top".equals(typeStr)){
			parserTopType(pageNo,listConfigModel,models,jsonObject);
		}
		if("specialList".equals(listConfigModel.getType())){
			parseSpecialList(pageNo,listConfigModel,models,jsonObject);
		}
	}
//专栏
	private void parseSpecialList(int pageNo, ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject jsonObject) {
		// Only a result with code 0 is used; paging is updated before the rows are built, so the
		// hasMore read below already reflects this module.
		TopicItemDocResult result = JSON.parseObject(jsonObject.toJSONString(), TopicItemDocResult.class);

		if(result != null){
			if (result.getCode() == 0){
				updateConfig(pageNo,listConfigModel,result.getDocs());
				//数据
				List<SpecialListInfo> data = result.getDocs().getResults();
				if (data != null && !data.isEmpty()) {
					for (SpecialListInfo specialInfo : data) {
						String specialType = specialInfo.getSpecialType();
						Model model = new Model();
						int pos;
						// A common special becomes a header row followed by one row per article,
						// all of SPECIAL_LIST_TYPE; the special's id and each article's docid are
						// queued for counts.
						if ("common".equals(specialType)) {
							//常规专辑
							model.setType(TypeConsts.SPECIAL_LIST_TYPE);
							ArticlesListInfo info = new ArticlesListInfo();
							String id = specialInfo.get_id();
							info.set_id(id);
							info.setName(specialInfo.getName());
							info.setArticleType(0);
							pos = data.indexOf(specialInfo);
							List<ArticlesListInfo> articleList = specialInfo.getArticleList();
							// Header flag: the last special copies hasMore; an earlier special
							// gets true when it has no articles and false when it has some, since
							// the flag then moves to its last article row.
							if(articleList == null || articleList.isEmpty()){
								if(pos == data.size()-1){
									info.setHasMoreModel(hasMore);
								}else{
									info.setHasMoreModel(true);
								}
							}else{
								if(pos == data.size()-1){//此专栏为该列表最后一个的时候
									info.setHasMoreModel(hasMore);
								}else{
									info.setHasMoreModel(false);
								}
							}
							info.setSpecialType(specialType);
							info.setRemark(specialInfo.getRemark());
							model.setArticlesListInfo(info);
							models.add(model);
							queryPvUvIds.add(specialInfo.get_id());
							//item
							List<ArticlesListInfo> list = specialInfo.getArticleList();
							if (list != null && !list.isEmpty()) {
								for (ArticlesListInfo info1 : list) {
									Model model1 = new Model();
									model1.setType(TypeConsts.SPECIAL_LIST_TYPE);
									info1.setSpecialType(specialType);
									int i = list.indexOf(info1);
                                    // Article flag: true only on the last article of a special
                                    // that is not the last in data. Example with two specials of
                                    // three articles each: only the third article of the first
                                    // special is true.
                                    if(data.indexOf(specialInfo) != data.size()-1){
                                        if(i ==  list.size()-1){//此文章为该专栏最后一个的时候
                                            info1.setHasMoreModel(true);
                                        }else{
                                            info1.setHasMoreModel(false);
                                        }
                                    }else{
                                        info1.setHasMoreModel(false);
                                    }

									model1.setArticlesListInfo(info1);
									model1.setSrc(listConfigModel.getSrc());
									models.add(model1);
									queryPvUvIds.add(info1.getDocid());
								}
							}
						} else if ("course".equals(specialType)) {//专栏课程列表
							// A course special becomes one row holding the SpecialListInfo; its
							// next flag is true while hasMore is true and otherwise false only for
							// the last special. A specialType other than common or course adds no
							// row.
							model.setType(TypeConsts.SPECIAL_LIST_COURSE_TYPE);
							pos = data.indexOf(specialInfo);
							if (hasMore){
								specialInfo.setHasNextModel(true);
							}else {
								if (pos == data.size()-1){
									specialInfo.setHasNextModel(false);
								}else {
									specialInfo.setHasNextModel(true);
								}
							}
							model.setSpecialListInfo(specialInfo);
							models.add(model);
							queryPvUvIds.add(specialInfo.get_id());
						}
					}
				}
			}
		}
	}

	/**
	 * src "3" reads topics, and any other src reads short videos. Either way the whole module
	 * becomes one row of type 17 with one sub-model per item, and a placeholder view-count id
	 * keeps queryPvUvIds in step with models.
	 */
	private void	parserWaterFall(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject jsonObject) {
		String src = listConfigModel.getSrc();
		if("3".equals(src)){
			BigPicsTopicResult result = JSON.parseObject(
					jsonObject.toString(), BigPicsTopicResult.class);
			if(result != null && result.getDocs() != null){
				List<TopicInfoModel> topicInfoModels = result.getDocs().getResults();
				if(topicInfoModels != null && topicInfoModels.size() > 0){
					Model model = new Model();
					model.setSrc(src);
					model.setType(TypeConsts.WATER_FALL_TYPE);
					List<Model> subModels = new ArrayList<>();
					for(int i = 0 ; i < topicInfoModels.size() ; i++){
						TopicInfoModel info = topicInfoModels.get(i);
						Model subModel = new Model();
						subModel.setSrc(src);
						subModel.setTopicInfoModel(info);
						subModels.add(subModel);
					}
					model.setModuleName(listConfigModel.getModuleName());
					model.setSubModels(subModels);
					models.add(model);
					queryPvUvIds.add(new StringBuilder("17").append(System.currentTimeMillis()).toString());
				}
				// Paging advances whenever docs is present, even when it held no results.
				updateConfig(pageNo,listConfigModel,result.getDocs());
			}
		}else{
			ShortVideoResult result = JSON.parseObject(
					jsonObject.toString(), ShortVideoResult.class);
			if(result != null && result.getDocs() != null){
				if(result != null && result.getDocs() != null){
					List<ShortVideoInfoModel> shortVideoInfoModel = result.getDocs().getResults();
					if(shortVideoInfoModel != null && shortVideoInfoModel.size() > 0){
						Model model = new Model();
						model.setSrc(src);
						model.setType(TypeConsts.WATER_FALL_TYPE);
						List<Model> subModels = new ArrayList<>();
						for(int i = 0 ; i < shortVideoInfoModel.size() ; i++){
							ShortVideoInfoModel info = shortVideoInfoModel.get(i);
							Model subModel = new Model();
							subModel.setSrc(src);
							subModel.setShortVideoInfoModel(info);
							subModels.add(subModel);
						}
						model.setModuleName(listConfigModel.getModuleName());
						model.setSubModels(subModels);
						models.add(model);
						queryPvUvIds.add(new StringBuilder("17").append(System.currentTimeMillis()).toString());
					}
					updateConfig(pageNo,listConfigModel,result.getDocs());
				}
			}
		}
	}
	/***
	 * 宫格置顶
	 * @param pageNo					当前页数
	 * @param listConfigModel 			模块配置
	 * @param models					模块集合
	 * @param jsonObject
	 */
	private void parserTopType(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject jsonObject) {
		// Builds one TEXT_TOP_TYPE row holding every article, laid out three per row. row is the
		// ceiling of n/3, for example 7 articles give 3 rows, and article i sits in row i/3+1;
		// PackageTopType links the articles before the row is added. Only the first article's
		// docid is queued for the count.
		LeftTextRightPicResult result = JSON.parseObject(jsonObject.toString(), LeftTextRightPicResult.class);
		String src = listConfigModel.getSrc();
		if(result != null && result.getDocs() != null){
			List<ArticleInfo> articleInfoModels = result.getDocs().getResults();
			if(articleInfoModels != null && articleInfoModels.size() > 0){
				List<ArticleInfo> listArtilces=new ArrayList<>();
				int row;
				row = articleInfoModels.size()%3 == 0 ? articleInfoModels.size()/3 : articleInfoModels.size()/3 +1;

				Model model = new Model();
				model.setSrc(src);
				model.setType(TypeConsts.TEXT_TOP_TYPE);
				for(int i = 0 ; i < articleInfoModels.size() ; i++){
					ArticleInfo info = articleInfoModels.get(i);
					info.setSrc(src);
					PackageTopType(articleInfoModels,row,i,info,(i/3)+1);
					listArtilces.add(info);

				}
				model.setTopArticleLists(listArtilces);
				model.setRefreshTopType(true);
				models.add(model);
				queryPvUvIds.add(listArtilces.get(0).getDocid());
				updateConfig(pageNo,listConfigModel,result.getDocs());
			}
		}
	}

	/***
	 * 处理top数据集成
	 * @param articleInfoModels
	 * @param row
	 * @param i
	 * @param info
	 * @param currentRow
	 */

	private void PackageTopType(List<ArticleInfo> articleInfoModels,int row  , int i ,ArticleInfo info,int currentRow ){
		// 第一行的item，滚动条添加系统自动生成的item
		if (currentRow <= 1) {
			// Articles are handled in index order, so a later item in the same column overwrites
			// the next link that pointed a first-row item at its copy; the copy link survives only
			// in columns with no second-row item.
			ArticleInfo testInfo = getTestArticleInfo(info);
			info.setNext(testInfo);
			testInfo.setNext(info);
		}else{//第一行之后的item
			// One item in the last row: it joins column 2 after index n-2, and copies added to the
			// first two items of the second-to-last row pad columns 0 and 1. Traced for 7
			// articles: 0 to 3 to copy to 0, 1 to 4 to copy to 1, 2 to 5 to 6 to 2, three entries
			// in each cycle.
			if(articleInfoModels.size()%3 == 1){
				if(currentRow == row){									//最后一行
					//滚动roll的数据
					articleInfoModels.get(i - 1).setNext(info);
					//结尾的时候
					info.setNext(articleInfoModels.get(2));
				}else{//不是最后一行

					articleInfoModels.get(i - 3).setNext(info);
					if(i == articleInfoModels.size() - 4){
						//倒数第二行第一个，之后需要将最后一个与当前用系统生成数据连接（rollbanner）
						ArticleInfo testInfo = articleInfoModels.get(i);
						ArticleInfo testInfo2 = getTestArticleInfo(testInfo);
						testInfo.setNext(testInfo2);
						testInfo2.setNext(articleInfoModels.get(0));
					}else if(i == articleInfoModels.size() - 3){
						//倒数第二行第二个
						ArticleInfo testInfo = articleInfoModels.get(i);
						ArticleInfo testInfo2 = getTestArticleInfo(testInfo);
						testInfo.setNext(testInfo2);
						testInfo2.setNext(articleInfoModels.get(1));
					}
				}
			}else if(articleInfoModels.size()%3 == 2){
				if(currentRow == row){//最后一行
					articleInfoModels.get(i - 2).setNext(info);
					if(i == articleInfoModels.size()-2){//倒数第二个
						info.setNext(articleInfoModels.get(1));
					}else if(i == articleInfoModels.size()-1){//最后一个
						info.setNext(articleInfoModels.get(2));
					}
				}else {//不是最后一行
					articleInfoModels.get(i - 3).setNext(info);
					if(i == articleInfoModels.size() - 5){
						//倒数第二行第一个，之后需要将最后一个数据与当前用系统生成数据连接（rollbanner）
						ArticleInfo testInfo = articleInfoModels.get(i);
						ArticleInfo testInfo2 = getTestArticleInfo(testInfo);
						testInfo.setNext(testInfo2);
						testInfo2.setNext(articleInfoModels.get(0));
					}
				}
			}else if(articleInfoModels.size()%3 == 0){
				articleInfoModels.get(i - 3).setNext(info);
				//最后一行
				if(currentRow == row){
					if(i == articleInfoModels.size()-3){//倒数第三个
						info.setNext(articleInfoModels.get(0));
					}else if(i == articleInfoModels.size()-2){//倒数第二个
						info.setNext(articleInfoModels.get(1));
					}else if(i == articleInfoModels.size()-1){
						info.setNext(articleInfoModels.get(2));
					}
				}
			}
		}
	}

	/**
	 * Builds the padding entry: a new ArticleInfo copying the link, thumbnail, title, company,
	 * source, scan flag and docid of the given item, with its userid taken from the service code;
	 * the caller sets its next link.
	 */
	private ArticleInfo getTestArticleInfo(ArticleInfo testInfo) {
		ArticleInfo testInfo2 = new ArticleInfo();
		testInfo2.setSrclink(testInfo.getSrclink());
		testInfo2.setThumbnail(testInfo.getThumbnail());
		testInfo2.setTitle(testInfo.getTitle());
		testInfo2.setCompanyid(testInfo.getCompanyid());
		testInfo2.setSource(testInfo.getSource());
		testInfo2.setUserid(testInfo.getServicecode());
		testInfo2.setScan(testInfo.isScan());
		testInfo2.setDocid(testInfo.getDocid());
		return testInfo2;
	}


	/**
	 * Adds one IMAGES_NEW_TYPE row holding all banners; there is no paging update, so this
	 * module's pNo and hasMore stay as they were.
	 */
	private void parserBannerNew(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject jsonObject){
		NewBannerResult result = JSON.parseObject(
				jsonObject.toString(), NewBannerResult.class);
		if(result != null && result.getDocs() != null){
			List<NewBannerInfo> newBannerInfos = result.getDocs().getResults();
			if(newBannerInfos != null && newBannerInfos.size() > 0){
				Model model = new Model();
				model.setType(TypeConsts.IMAGES_NEW_TYPE);
				model.setNewBannerInfos(newBannerInfos);
				model.setRefreshTopType(true);
				queryPvUvIds.add(new StringBuilder("11").append(System.currentTimeMillis()).toString());
				models.add(model);
			}
		}
	}
	/**
	 * One H5_LINK_TYPE row with a sub-model per link, each carrying the module's src; this type
	 * does not call updateConfig.
	 */
	private void parserH5Link(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject jsonObject) {
		H5LinkResult result = JSON.parseObject(
				jsonObject.toString(), H5LinkResult.class);
		if(result != null && result.getDocs() != null){
			List<H5LinkInfo> h5LinkInfoModels = result.getDocs().getResults();
			if(h5LinkInfoModels != null && h5LinkInfoModels.size() > 0){
				Model model = new Model();
				model.setType(TypeConsts.H5_LINK_TYPE);
				List<Model> subModels = new ArrayList<>();
				for(int i = 0 ; i < h5LinkInfoModels.size() ; i++){
					H5LinkInfo info = h5LinkInfoModels.get(i);
					Model subModel = new Model();
					subModel.setSrc(listConfigModel.getSrc());
					subModel.setH5LinkInfo(info);
					subModels.add(subModel);
				}
				model.setModuleName(listConfigModel.getModuleName());
				model.setSubModels(subModels);
				models.add(model);
				queryPvUvIds.add(new StringBuilder("10").append(System.currentTimeMillis()).toString());
			}
		}
	}


	/**
	 * One EMER_BROAD_TYPE row per board entry, each with its own placeholder id; paging is updated
	 * whenever the results list is present, even when it is empty.
	 */
	private void parseEmerBroad(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		BoardResult result = JSON.parseObject(jsonObject.toString(), BoardResult.class);
		if(result!=null && result.getDocs() != null && result.getDocs().getResults() != null){
			List<BoardInfo> infoModels = result.getDocs().getResults();
			for(int i = 0 ; i < infoModels.size() ; i++){
				Model model = new Model();
				model.setSrc(listConfigModel.getSrc());
				model.setType(TypeConsts.EMER_BROAD_TYPE);
				model.setBoardModel(infoModels.get(i));
				models.add(model);
				queryPvUvIds.add(new StringBuilder("14").append(System.currentTimeMillis()).toString());
			}
			updateConfig(pageNo,listConfigModel,result.getDocs());
		}
	}

	/**
	 * One ARTICLE_LIST_TYPE row per entry, counted by docid; paging is updated only when at least
	 * one entry came back.
	 */
	private void parseArticleList(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		ArticleListResult result = JSON.parseObject(jsonObject.toString(), ArticleListResult.class);
		if(result!=null && result.getDocs() != null) {
			List<ArticlesListInfo> listInfoModels = result.getDocs().getResults();
			if(listInfoModels != null && listInfoModels.size() > 0){
				for(int i=0 ; i < listInfoModels.size() ; i++){
					Model model = new Model();
					model.setType(TypeConsts.ARTICLE_LIST_TYPE);
					model.setArticlesListInfo(listInfoModels.get(i));
					models.add(model);
					queryPvUvIds.add(listInfoModels.get(i).getDocid());
				}
				updateConfig(pageNo,listConfigModel,result.getDocs());
			}
		}
	}

	/**
	 * One PICS_COLLECTION_TYPE row per collection, counted by docid. The rows carry no src, so
	 * setViewCount only sets their row-level count.
	 */
	private void parsePicsCollection(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		String src = listConfigModel.getSrc();
		PicsCollectionResult result = JSON.parseObject(jsonObject.toString(), PicsCollectionResult.class);
		if(result!=null && result.getDocs() != null) {
			List<PicsCollectionInfo> infoModels = result.getDocs().getResults();
			if(infoModels != null && infoModels.size() > 0){
				for(int i = 0 ; i < infoModels.size() ; i++){
					Model model = new Model();
					model.setType(TypeConsts.PICS_COLLECTION_TYPE);
					model.setPicsCollectionInfo(infoModels.get(i));
					models.add(model);
					queryPvUvIds.add(infoModels.get(i).getDocid());

				}
				updateConfig(pageNo,listConfigModel,result.getDocs());
			}
		}
	}
	/**
	 * Collapses the module into one MEDIA_NUM_TYPE row with a sub-model per account; there is no
	 * paging update.
	 */
	private void parseMediaNumber(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		String src = listConfigModel.getSrc();
		MediaNumResult result = JSON.parseObject(jsonObject.toString(),MediaNumResult.class);
		if(result != null && result.getDocs() != null){
			List<MediaNumInfo> numInfoModels = result.getDocs().getResults();
			if(numInfoModels != null && numInfoModels.size() > 0){
				Model model = new Model();
				model.setType(TypeConsts.MEDIA_NUM_TYPE);
				List<Model> subModels = new ArrayList<>();
				for(int i = 0 ; i < numInfoModels.size() ; i++){
					MediaNumInfo info = numInfoModels.get(i);
					Model subModel = new Model();
					subModel.setSrc(src);
					subModel.setMediaNumInfo(info);
					subModels.add(subModel);
				}
				model.setModuleName(listConfigModel.getModuleName());
				model.setSubModels(subModels);
				models.add(model);
				queryPvUvIds.add(new StringBuilder("9").append(System.currentTimeMillis()).toString());
			}
		}
	}
	/**
	 * src picks the payload: 3 or 4 reads topics, 5 reads media accounts, anything else reads live
	 * rooms. Each case yields one SMALL_PICS_TYPE row with sub-models; the live case leaves
	 * moduleStyle unset, and none updates paging.
	 */
	private void parseSmallPics(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		String src = listConfigModel.getSrc();
		if("3".equals(src) || "4".equals(src)){
			SmallPicsTopicResult result;
			result = JSON.parseObject(jsonObject.toString(), SmallPicsTopicResult.class);
			if(result != null && result.getDocs() != null){
				List<TopicInfoModel> smallPicsTopicResultModels = result.getDocs().getResults();
				int moduleStyle = result.getModuleStyle();
				if(smallPicsTopicResultModels != null && smallPicsTopicResultModels.size() > 0){
					Model model = new Model();
					model.setModuleStyle(moduleStyle);
					model.setType(TypeConsts.SMALL_PICS_TYPE);
					//setSubModel
					List<Model> subModels = new ArrayList<>();
					for(int i = 0 ; i < smallPicsTopicResultModels.size() ; i++){
						TopicInfoModel info = smallPicsTopicResultModels.get(i);
						Model subModel = new Model();
						subModel.setSrc(listConfigModel.getSrc());
						subModel.setTopicInfoModel(info);
						subModels.add(subModel);
					}
					model.setSubModels(subModels);
					models.add(model);
					queryPvUvIds.add(new StringBuilder("8").append(System.currentTimeMillis()).toString());
				}
			}
		}else if("5".equals(src)){//自媒体模式
			MediaNumResult result = JSON.parseObject(jsonObject.toString(),MediaNumResult.class);;
			if(result != null && result.getDocs() != null){
				List<MediaNumInfo> numInfoModels = result.getDocs().getResults();
				int moduleStyle = result.getModuleStyle();
				if(numInfoModels != null && numInfoModels.size() > 0){
					Model model = new Model();
					model.setModuleStyle(moduleStyle);
					model.setType(TypeConsts.SMALL_PICS_TYPE);
					List<Model> subModels = new ArrayList<>();
					for(int i = 0 ; i < numInfoModels.size() ; i++){
						MediaNumInfo info = numInfoModels.get(i);
						Model subModel = new Model();
						subModel.setSrc(listConfigModel.getSrc());
						subModel.setMediaNumInfo(info);
						subModels.add(subModel);
					}
					model.setSubModels(subModels);
					models.add(model);
					queryPvUvIds.add(new StringBuilder("7").append(System.currentTimeMillis()).toString());
				}
			}
		}else{
			SmallPicsLiveResult smallPicsLiveResult  = JSON.parseObject(jsonObject.toString(),SmallPicsLiveResult.class);
			if(smallPicsLiveResult != null && smallPicsLiveResult.getDocs() != null){
				List<LiveInfoModel> smallPicsTopicResultModels = smallPicsLiveResult.getDocs().getResults();
				if(smallPicsTopicResultModels != null && smallPicsTopicResultModels.size() > 0){
					Model model = new Model();
					model.setType(TypeConsts.SMALL_PICS_TYPE);
					//setSubModel
					List<Model> subModels = new ArrayList<>();
					for(int i = 0 ; i < smallPicsTopicResultModels.size() ; i++){
						LiveInfoModel info = smallPicsTopicResultModels.get(i);
						Model subModel = new Model();
						subModel.setSrc(listConfigModel.getSrc());
						subModel.setLiveInfoModel(info);
						subModels.add(subModel);
					}
					model.setSubModels(subModels);
					models.add(model);
					queryPvUvIds.add(new StringBuilder("7").append(System.currentTimeMillis()).toString());
				}
			}
		}
	}
	/**
	 * One SOME_PICS_TYPE row per article. src is fixed to 1 whatever the module's src, so
	 * setViewCount writes the count into the article model.
	 */
	private void parserSomePics(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		SomePicsResult result = JSON.parseObject(jsonObject.toString(),SomePicsResult.class);
		if(result != null && result.getDocs() != null){
			List<ArticleInfo> articleInfoModels = result.getDocs().getResults();
			if(articleInfoModels != null && articleInfoModels.size() > 0){
				for(int i = 0 ; i < articleInfoModels.size() ; i++){
					Model model = new Model();
					model.setType(TypeConsts.SOME_PICS_TYPE);
					model.setSrc("1");
					model.setArticleModel(articleInfoModels.get(i));
					models.add(model);
					queryPvUvIds.add(articleInfoModels.get(i).getDocid());
				}
				updateConfig(pageNo,listConfigModel,result.getDocs());
			}
		}
	}
	/**
	 * Works out the next page to request for this module from doc's paging fields. Example: 23
	 * records at 10 per page make 3 pages; current page 2 gives pNo 3 and hasMore true, while
	 * current page 3 resets pNo to 1 and sets hasMore false only if this is the last config. A
	 * pageNum of 0 or less counts as a single page.
	 */
	private void updateConfig(final int pageNo, final ListConfigModel listConfigModel,
			BaseDoc doc) {
		int newPage = doc.getCurrentPage();
		int totalRecords = doc.getTotalRecord();
		int count = doc.getPageNum();
		int pageCount = 1;
		if(count > 0){
			pageCount = getTotalPage(totalRecords,count);
		}
		int position = listConfigs.indexOf(listConfigModel);
		int nextPage = 1;
		if(newPage >= pageCount){
			if(!(position == listConfigs.size() - 1)){
				hasMore = true;
			}else{
				hasMore = false;
			}
		}else{
			hasMore = true;
			nextPage = newPage +1;
		}
		listConfigModel.setpNo(nextPage);
		listConfigs.set(listConfigModel.getPosition(), listConfigModel);
	}
	/**
	 * 获取总页数
	 * @param totalRecords		总记录条数
	 * @param count				每页条数
	 * @return					总页数
	 */
	private int getTotalPage(int totalRecords, int count) {
		int totalPages = 1;
		if (totalRecords >= count) {
			int num = totalRecords / count;
			if (totalRecords % count == 0) {
				totalPages = num;
			} else {
				totalPages = 1 + num;
			}
		} else {
			totalPages = 1;	
		}
		return totalPages;
	}
	/**
	 * moduleStyle 0 gives one row per video, each counted by docid in the main round. Any other
	 * style gives one tiled row holding the whole list and tagged with the module id; its videos'
	 * docids go to queryTiktokPvUvIds for the second count round, and the row gets a placeholder
	 * of its type plus the time. The type string picks SHORT_VIDEO_TYPE or NEW_SHORT_VIDEO_TYPE
	 * for rows and videos alike.
	 */
	private void parserShortVideo(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		ShortVideoResult result = JSON.parseObject(jsonObject.toString(),ShortVideoResult.class);
		if(result != null && result.getDocs() != null){
			String src = listConfigModel.getSrc();
			int moduleStyle = result.getModuleStyle();
			List<ShortVideoInfoModel> shortVideoInfoModels = result.getDocs().getResults();
			if(shortVideoInfoModels != null && shortVideoInfoModels.size() > 0){
				if(moduleStyle==0){
					for(int i = 0 ; i < shortVideoInfoModels.size() ; i++){
						Model model = new Model();
						model.setSrc(src);
						model.setModuleStyle(moduleStyle);
						ShortVideoInfoModel info = shortVideoInfoModels.get(i);
						if("小视频播放".equals(listConfigModel.getType())){
							model.setType(TypeConsts.SHORT_VIDEO_TYPE);
							info.setType(TypeConsts.SHORT_VIDEO_TYPE);
						}else{
							model.setType(TypeConsts.NEW_SHORT_VIDEO_TYPE);
							info.setType(TypeConsts.NEW_SHORT_VIDEO_TYPE);
						}
						model.setShortVideoInfoModel(info);
						models.add(model);
						queryPvUvIds.add(info.getDocid());
					}
					updateConfig(pageNo,listConfigModel,result.getDocs());
				}else{
					Model model = new Model();
					model.setSrc(src);
					model.setMyMoudleId(listConfigModel.get_id());
					model.setModuleStyle(moduleStyle);
					for(int i=0;i<shortVideoInfoModels.size();i++){
						ShortVideoInfoModel model1 = shortVideoInfoModels.get(i);
						if("小视频播放".equals(listConfigModel.getType())){
							model.setType(TypeConsts.SHORT_VIDEO_TYPE);
							model1.setType(TypeConsts.SHORT_VIDEO_TYPE);
						}else{
							model.setType(TypeConsts.NEW_SHORT_VIDEO_TYPE);
							model1.setType(TypeConsts.NEW_SHORT_VIDEO_TYPE);
						}
						queryTiktokPvUvIds.add(model1.getDocid());
					}
					model.setShortVideoListsModel(shortVideoInfoModels);
					models.add(model);
					queryPvUvIds.add(new StringBuilder().append(model.getType()).append(System.currentTimeMillis()).toString());
					updateConfig(pageNo,listConfigModel,result.getDocs());
				}

			}
		}
	}
	/**
	 * One LEFT_TEXT_RIGHT_PIC_TYPE row per article; the module's src goes on both the row and the
	 * article, and setViewCount uses the row's src to decide where the count goes.
	 */
	private void parserLeftTextRightPic(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		LeftTextRightPicResult result = JSON.parseObject(jsonObject.toString(), LeftTextRightPicResult.class);
		String src = listConfigModel.getSrc();
		if(result != null && result.getDocs() != null){
			List<ArticleInfo> articleInfoModels = result.getDocs().getResults();
			if(articleInfoModels != null && articleInfoModels.size() > 0){
				for(int i = 0 ; i < articleInfoModels.size() ; i++){
					Model model = new Model();
					model.setSrc(src);
					model.setType(TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE);
					ArticleInfo info = articleInfoModels.get(i);
					info.setSrc(src);
					model.setArticleModel(info);
					models.add(model);
					queryPvUvIds.add(articleInfoModels.get(i).getDocid());
				}
				updateConfig(pageNo,listConfigModel,result.getDocs());
			}
		}
	}

	/**
	 * src 3 reads topics counted by _id; any other src reads live rooms counted by live room id.
	 * Either way there is one BIG_PIC_TYPE row per item.
	 */
	private void parserBigPic(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		String src = listConfigModel.getSrc();
		if("3".equals(src)){
			BigPicsTopicResult result;
			result = JSON.parseObject(
					jsonObject.toString(), BigPicsTopicResult.class);
			if(result != null && result.getDocs() != null){
				List<TopicInfoModel> bigPicsTopicResultModels = result.getDocs().getResults();
				if(bigPicsTopicResultModels != null && bigPicsTopicResultModels.size() > 0){
					for(int i = 0 ; i < bigPicsTopicResultModels.size() ; i++){
						Model model = new Model();
						model.setType(TypeConsts.BIG_PIC_TYPE);
						model.setTopicInfoModel(bigPicsTopicResultModels.get(i));
						model.setSrc(src);
						models.add(model);
						queryPvUvIds.add(bigPicsTopicResultModels.get(i).get_id());
					}
					updateConfig(pageNo,listConfigModel,result.getDocs());
				}
			}
		}else{
			BigPicsLiveResult result = JSON.parseObject(
					jsonObject.toString(), BigPicsLiveResult.class);

			if(result != null && result.getDocs() != null){

				List<LiveInfoModel> bigPicsLiveResultModels = result.getDocs().getResults();

				if(bigPicsLiveResultModels != null && bigPicsLiveResultModels.size() > 0){
					for(int i = 0 ; i < bigPicsLiveResultModels.size() ; i++){
						Model model = new Model();
						model.setType(TypeConsts.BIG_PIC_TYPE);
						model.setLiveInfoModel(bigPicsLiveResultModels.get(i));
						model.setSrc(src);
						models.add(model);
						queryPvUvIds.add(bigPicsLiveResultModels.get(i).getLiveRoomId());
					}
					updateConfig(pageNo,listConfigModel,result.getDocs());
				}
			}
		}
	}
	/**
	 * One HORI_PICS_TYPE row holding the whole docs object, topics for src 3 and live rooms
	 * otherwise; it is added only when results are non-empty.
	 */
	private void parserHoriPics(final int pageNo,
			final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject) {
		String src = listConfigModel.getSrc();
		Model model = new Model();
		model.setSrc(src);
		if("3".equals(src)){//话题
			HoriPicsTopicResult result;
			result = JSON.parseObject(
					jsonObject.toString(), HoriPicsTopicResult.class);
			if(result != null && result.getDocs() != null && result.getDocs().getResults() != null 
					&& result.getDocs().getResults().size() > 0){
				model.setType(TypeConsts.HORI_PICS_TYPE);
				model.setTopicModel(result.getDocs());
				models.add(model);
				updateConfig(pageNo,listConfigModel,result.getDocs());
				queryPvUvIds.add(new StringBuilder("6").append(System.currentTimeMillis()).toString());
			}
		}else{
			HoriPicsLiveResult result = JSON.parseObject(
					jsonObject.toString(), HoriPicsLiveResult.class);
			if(result != null && result.getDocs() != null && result.getDocs().getResults() != null 
					&& result.getDocs().getResults().size() > 0){
				model.setType(TypeConsts.HORI_PICS_TYPE);
				model.setLiveModel(result.getDocs());
				models.add(model);
				updateConfig(pageNo,listConfigModel,result.getDocs());
				queryPvUvIds.add(new StringBuilder("5").append(System.currentTimeMillis()).toString());
			}
		}
	}
	/**
	 * 滚动公告区
	 * @param pageNo
	 * @param listConfigModel
	 */
	private void parserScrollNotice(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject) {
		// src 1 or 8 reads article notices and needs at least one result; any other src reads text
		// notices, added whenever docs is present.
		String src = listConfigModel.getSrc();
		Model model = new Model();
		model.setSrc(src);
		if("1".equals(src) 
				|| "8".equals(src)){
			ScrollNoticeArticleResult result = JSON.parseObject(
					jsonObject.toString(), ScrollNoticeArticleResult.class);
			if(result != null && result.getDocs() != null && result.getDocs().getResults() != null 
					&& result.getDocs().getResults().size() > 0){
				model.setType(TypeConsts.SCROLL_NOTICE_TYPE);
				model.setScrollNoticeArticleModel(result.getDocs());
				models.add(model);
				queryPvUvIds.add(new StringBuilder("4").append(System.currentTimeMillis()).toString());
			}
		}else{
			ScrollNoticeTextResult result = JSON.parseObject(
					jsonObject.toString(), ScrollNoticeTextResult.class);
			if(result != null && result.getDocs() != null){
				model.setType(TypeConsts.SCROLL_NOTICE_TYPE);
				model.setScrollNoticeTextModel(result.getDocs());
				models.add(model);
				queryPvUvIds.add(new StringBuilder("3").append(System.currentTimeMillis()).toString());
			}
		}
	}
	/**
	 * One CUSTOM_PIC_TYPE row wrapping docs, added whenever docs is present; there is no paging
	 * update.
	 */
	private void parserCustomPic(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		CustomPicResult result = JSON.parseObject(
				jsonObject.toString(), CustomPicResult.class);
		if(result != null && result.getDocs() != null){
			Model model = new Model();
			model.setSrc(listConfigModel.getSrc());
			model.setType(TypeConsts.CUSTOM_PIC_TYPE);
			model.setCustomPicModel(result.getDocs());
			model.setSrc(listConfigModel.getSrc());
			models.add(model);
			queryPvUvIds.add(new StringBuilder("2").append(System.currentTimeMillis()).toString());
		}
	}

	/**
	 * Same shape as parserCustomPic but for CUSTOM_TITLE_TYPE, with the same placeholder prefix.
	 */
	private void parserCustomTitle(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		CustomTitleResult result = JSON.parseObject(
				jsonObject.toString(), CustomTitleResult.class);
		if(result != null && result.getDocs() != null){
			Model model = new Model();
			model.setSrc(listConfigModel.getSrc());
			model.setType(TypeConsts.CUSTOM_TITLE_TYPE);
			model.setCustomTitleModel(result.getDocs());
			model.setSrc(listConfigModel.getSrc());
			models.add(model);
			queryPvUvIds.add(new StringBuilder("2").append(System.currentTimeMillis()).toString());
		}
	}

	/**
	 * One BANNER_TYPE row with all banners, only when results are non-empty; setViewCount leaves
	 * the banners themselves without counts.
	 */
	private void parserBanner(final int pageNo, final ListConfigModel listConfigModel, ArrayList<Model> models,JSONObject jsonObject){
		BannerResult result = JSON.parseObject(
				jsonObject.toString(), BannerResult.class);
		if(result != null && result.getDocs() != null && result.getDocs().getResults() != null 
				&& result.getDocs().getResults().size() > 0){
			Model model = new Model();
			model.setSrc(listConfigModel.getSrc());
			model.setType(TypeConsts.BANNER_TYPE);
			model.setBanners(result.getDocs());
			models.add(model);
			queryPvUvIds.add(new StringBuilder("1").append(System.currentTimeMillis()).toString());
		}
	}

	/**
	 * Applies a count response. In the tiled round, each row with moduleStyle above 0 gets a count
	 * on every video, looked up by docid. In the main round, queryPvUvIds at j is matched to
	 * models at j, and ids missing from pvResults leave that row untouched. An empty pvResults
	 * ends either round without changes.
	 */
	public void setViewCount(JSONObject jsonData, boolean isQueryTiktok) {
		if(isQueryTiktok){//短视频部分特殊处理
			JSONObject pvResults = jsonData.getJSONObject("pvResults");
			if(pvResults.isEmpty()){
				return;//没有访问量
			}
			for(int j = 0; j < models.size();j++){
				Model model = models.get(j);
				int moduleStyle = model.getModuleStyle();
				if(moduleStyle > 0){//开启平铺样式
					List<ShortVideoInfoModel> shortVideoListsModel = model.getShortVideoListsModel();
					if(shortVideoListsModel != null){
						for(ShortVideoInfoModel item : shortVideoListsModel){
							item.setViewCount(getCountByDocid(pvResults,item.getDocid()));
						}
					}
				}
				models.set(j, model);
			}
		}else{
			if(queryPvUvIds != null && queryPvUvIds.size() > 0){
				JSONObject pvResults = jsonData.getJSONObject("pvResults");
				if(pvResults.isEmpty()){
					return;//没有访问量
				}
				for(int j = 0 ; j < queryPvUvIds.size() ; j++){
					if(pvResults.containsKey(queryPvUvIds.get(j))){
						int count = pvResults.getInteger(queryPvUvIds.get(j));
						Model model = models.get(j);

						String src = model.getSrc();
						// For src 1 rows the count goes into the short-video model for video and
						// waterfall types, otherwise into the article model, skipping banners,
						// scroll notices and rows without an article.
						if("1".equals(src)){//文章、聚合
							if((TypeConsts.SHORT_VIDEO_TYPE == model.getType() || TypeConsts.NEW_SHORT_VIDEO_TYPE == model.getType() || TypeConsts.WATER_FALL_TYPE == model.getType())){//小视频或短视频列表=视频num
								ShortVideoInfoModel shortVideoInfoModel = model.getShortVideoInfoModel();
								if(shortVideoInfoModel != null){
									shortVideoInfoModel.setViewCount(count);
									model.setShortVideoInfoModel(shortVideoInfoModel);
								}
							}else{
								if((model.getType() == TypeConsts.BANNER_TYPE || TypeConsts.SCROLL_NOTICE_TYPE == model.getType()) || model.getArticleModel() == null){
								}else{//文章
									ArticleInfo articleInfo = model.getArticleModel();
									articleInfo.setViewCount(count);
									model.setArticleModel(articleInfo);
								}
							}
						}else if("2".equals(src)){//直播
							if(model.getType() == TypeConsts.BIG_PIC_TYPE){
								LiveInfoModel liveInfoModel = model.getLiveInfoModel();
								if(liveInfoModel != null) {
									liveInfoModel.setViewCount(count);
									model.setLiveInfoModel(liveInfoModel);
								}
							}
						}else if("3".equals(src)){
							if(model.getType() == TypeConsts.BIG_PIC_TYPE){
								TopicInfoModel topicInfoModel = model.getTopicInfoModel();
								if(topicInfoModel != null) {
									topicInfoModel.setViewCount(count);
									model.setTopicInfoModel(topicInfoModel);
								}
							}
						} 
						// Every matched row also gets the count at row level, whatever its src.
						model.setViewCount(count);
						models.set(j , model);
					}
				}
			}
		}
	}
	/**
	 * Returns the value for mDocid only when mDocid is one of the collected tiled ids and the
	 * results contain it, otherwise 0. Example: ids a and b with results {a: 5}: a gives 5, b
	 * gives 0.
	 */
	private int getCountByDocid(JSONObject jsonObject, String mDocid) {
		int count = 0;
		for(int j = 0 ;j < queryTiktokPvUvIds.size() ; j++){//先取全部数据id
			String docid = queryTiktokPvUvIds.get(j);
			if(jsonObject.containsKey(docid)){
				if(mDocid.equals(docid)){
					count = jsonObject.getInteger(docid);
				}
			}
		}
		return count;
	}


}
