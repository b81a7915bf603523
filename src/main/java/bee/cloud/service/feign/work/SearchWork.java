/*
 * Copies the query results of a configured API path into the search service page by page, on a
 * background Repeat task. update() rejects paths whose API has no "search" setting. Under a lock
 * on SearchWork.class, it either returns the progress of a job already running for the path or
 * registers the path at 0 and starts a new job. The static record map is shared by all instances
 * and guarded by that same lock. Each page updates the path's entry, and a short page removes it.
 */
package bee.cloud.service.feign.work;

import bee.cloud.core.db.DBE;
import bee.cloud.core.db.RequestParam;
import bee.cloud.core.db.work.VSql;
import bee.cloud.engine.config.HttpMethods;
import bee.cloud.engine.config.sqlmap.QApi;
import bee.cloud.engine.config.sqlmap.QEnum;
import bee.cloud.engine.util.Result;
import bee.cloud.service.feign.client.EsFeignService;
import bee.tool.Tool;
import bee.tool.err.BeeException;
import bee.tool.task.Repeat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SearchWork {
	// number of rows already pushed to ES per path, while its task is running
	private static final Map<String, Integer> record = new HashMap<>();
	@Autowired
	private EsFeignService service;

	public final int update(final String path, final RequestParam params) {
		HttpMethods.API api = QApi.getApi(path);
		if (api == null || api.toMap().get("search") == null) {
			throw new BeeException("[%s]不支持ES，请配置对应ES后再试！", path);
		}
		synchronized (SearchWork.class) {
			// A repeated request while the job runs returns its row count instead of starting a
			// second job for the path.
			if (record.containsKey(path)) {
				return record.get(path);
			}
			final Repeat.Counter counter = new Repeat.Counter();
			final int pagesize = 1000;
			Repeat repeat = new Repeat() {
				public boolean go() {
					int pageno = counter.serial();
					params.put("pageno", pageno).put("pagesize", pagesize);
					DBE.Param dbParam = new DBE.Param(path, QEnum.Func.QUERY, params);
					VSql vsql = dbParam.toVSql();
					List<?> list = DBE.queryBeans(dbParam, true);
					if (list != null && list.size() > 0) {
						Result edata = new Result();
						// The batch carries the search group, primary key name, API params, path,
						// INSERT function and the page rows.
						edata.put("group", vsql.getAttrs().get("search"));
						edata.put("pkname", vsql.getPK());
						edata.put("config", dbParam.getAPI().toMapInfo().get("params"));
						edata.put("path", path);
						edata.put("func", QEnum.Func.INSERT);
						edata.put("data", list);
						service.batch(edata);
					}
					int count = pageno * pagesize;
					// On a short page, the unfilled slots are subtracted: page 3 with 250 rows
					// gives 3000 − 750 = 2250.
					count = list.size() < pagesize ? count - (pagesize - list.size()) : count;
					synchronized (SearchWork.class) {
						record.put(path, count);
					}
					// a full page means there may be more rows to fetch
					if (list != null && list.size() >= pagesize) {
						// Returning false leaves the path's entry in place for the next page.
						return false;
					}
					synchronized (SearchWork.class) {
						record.remove(path);
					}
					Tool.Log.info("任务数据处理完毕");
					return true;
				}
			};
			// The path is registered before the task starts, so a concurrent update() waiting on
			// the lock already sees it as running.
			record.put(path, 0);
			repeat.start();
			return 0;
		}

	}
}
