/*
 * Validates management-organization ranges: each range must pass a position check and must not
 * overlap another range of the same control class. All existing ranges are loaded into a map keyed
 * by id. For each selected entity, ManageOrgValidatorService builds a match object and checks its
 * position. The range is then compared in parallel, on a shared thread pool, against other enabled
 * or selected ranges of that control class. Overlaps are turned into messages by the service, the
 * first one is reported, and the whole run is timed with a stop watch.
 */
package kd.sihc.soefam.opplugin.validator.manageorg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.threads.ThreadPools;
import kd.bos.util.StringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.domain.manageorg.ManageOrgValidatorService;
import kd.sihc.soefam.business.domain.manageorg.dto.ManageOrgMatch;
import kd.sihc.soefam.common.utils.StopWatchUtils;

import org.apache.commons.lang3.time.StopWatch;

public class MgOrgRangeSaveValidator extends HRDataBaseValidator {
    private static final Log LOG = LogFactory.getLog(MgOrgRangeSaveValidator.class);
    /**
     * Static pool of 16 threads, created when the class loads and shared by every validate call.
     */
    public static final ExecutorService EXECUTOR_SERVICE = ThreadPools.newExecutorService(MgOrgRangeSaveValidator.class.getName(), 16);

    @Override
    public void validate() {
        super.validate();
        String operateKey = this.getOperateKey();
        StopWatch stopWatch = StopWatchUtils.startWatchTime();
        LOG.info("MgOrgRangeSaveValidator.stopWatch start");
        // One service instance is used both by the loop and by the worker tasks. When getManageOrg
        // returns duplicate ids, the merge function keeps the first record.
        ManageOrgValidatorService manageOrgService = new ManageOrgValidatorService();
        //管理范围现存数据
        Map<Long, DynamicObject> manageOrgMap = Arrays.stream(manageOrgService.getManageOrg(null))
                .collect(Collectors.toMap(dy -> dy.getLong("id"), Function.identity(), (v1, v2) -> v1));
        String requestSource = this.getOption().getVariables().get("request_source");
        // Ids of all rows in this operation. Disabled ranges that are being handled together are
        // still compared with each other.
        List<Long> selectDataIdList = Arrays.stream(getDataEntities())
                .map(extDy -> extDy.getDataEntity().getLong("id"))
                .collect(Collectors.toList());
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            DynamicObject mgOrgEntity;
            // For list requests the stored record is taken from the map by id. Otherwise the
            // submitted entity itself is checked.
            if ("list".equals(requestSource)) {
                mgOrgEntity = manageOrgMap.get(dataEntity.getDataEntity().getLong("id"));
            } else {
                mgOrgEntity = dataEntity.getDataEntity();
            }
            // The stored enable flag wins when the record already exists. A record absent from the
            // map uses its own flag.
            String enableStr = manageOrgMap.get(dataEntity.getDataEntity().getLong("id")) != null ? manageOrgMap.get(dataEntity.getDataEntity().getLong("id")).getString("enable") : mgOrgEntity.getString("enable");
            // On "save", only ranges whose flag is "1" are checked, so a disabled range saves
            // without checks. Other operation keys always check.
            if ("save".equals(operateKey) && !"1".equals(enableStr)) {
                continue;
            }

            Map<String, ManageOrgMatch> curMap = manageOrgService.generateJudgeObj(mgOrgEntity);
            // A non-empty message from the position check is reported and skips the overlap
            // comparison for this row.
            String msgStr = manageOrgService.checkManageOrgPosition(curMap);
            if (StringUtils.isNotEmpty(msgStr)) {
                this.addErrorMessage(dataEntity, msgStr);
                continue;
            }

            //需要判重的列表:controlclass为同一类型的数据
            List<DynamicObject> filterManageOrgList = manageOrgMap.values().stream()
                    .filter(dy -> dy.getString("controlclass").equals(mgOrgEntity.getString("controlclass")))
                    //排除自己
                    .filter(dy -> dy.getLong("id") != mgOrgEntity.getLong("id"))
                    //只校验启用的或本次选中的
                    .filter(dy -> "1".equals(dy.getString("enable")) || selectDataIdList.contains(dy.getLong("id"))
                            && dy.getString("controlclass").equals(mgOrgEntity.getString("controlclass")))
                    .collect(Collectors.toList());

            // Synchronized because worker threads append to it concurrently.
            List<Map<String, ManageOrgMatch>> errorList = Collections.synchronizedList(new ArrayList<>(filterManageOrgList.size()));
            List<Future> futures = new ArrayList<>(filterManageOrgList.size());
            for (DynamicObject dynamicObject : filterManageOrgList) {
                // Each task builds the other range's match object and compares it with curMap.
                // Only non-empty overlap maps are kept.
                futures.add(EXECUTOR_SERVICE.submit(() -> {
                    Map<String, ManageOrgMatch> map = manageOrgService.generateJudgeObj(dynamicObject);
                    Map<String, ManageOrgMatch> repeatMap = manageOrgService.judgeRepeat(curMap, map);
                    if (!repeatMap.isEmpty()) {
                        errorList.add(repeatMap);
                    }
                }));
            }
            try {
                // Waits on the futures in order before errorList is read. A failure is logged and
                // adds a generic "Run failed" error to this row.
                for (Future future : futures) {
                    future.get();
                }
            } catch (Exception exception) {
                LOG.error("MgOrgRangeSaveValidator.validate error", exception);
                this.addErrorMessage(dataEntity, "Run failed");
            }
            // The service turns the collected overlap maps into messages. Only the first is
            // attached, so a row never gets more than one overlap error.
            List<String> errorMessage = manageOrgService.errorMessage(errorList);
            if (errorMessage.size() > 0) {
                this.addErrorMessage(dataEntity, errorMessage.get(0));
            }
        }
        // Logs the elapsed time for the whole validate call, covering all rows.
        StopWatchUtils.stopWatchTime(stopWatch, MgOrgRangeSaveValidator.class, "validate", null);
    }
}
