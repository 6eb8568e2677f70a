/*
 * Base class for the data-access objects. It opens an xUtils DbUtils database whose file name
 * depends on the logged-in user and on training mode, and it migrates the schema. Subclasses
 * either pass a name to share one file or use the no-argument constructor to get a per-user file.
 * On upgrade, tables are either dropped outright or rebuilt: all rows are read, the table is
 * dropped and recreated from the current model class, and the rows are saved back. This lets the
 * columns follow the model while the data survives.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.VersionExtModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.dto.StringSearchModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentConfigModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.bean.trace.LogSendModel;
import com.quavoro.qyngcom.interfaces.BaseDaoI;
import com.quavoro.qyngcom.utils.AppUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class BaseDaoImpl implements BaseDaoI {

    // 数据库名称
    protected static final String DB_NAME = "qyngapp";

    // 默认分页 行数
    protected static int PAGE_SIZE = 5;
    // 当前版本
    public static  int VERSION = 16;

    /**
     * Created once in the constructor; every query in a subclass goes through this instance.
     */
    protected DbUtils dbUtils;

    /**
     * Delegates with a null path, which selects the per-user file below.
     */
    public BaseDaoImpl() {
        this(null);
    }

    public BaseDaoImpl(String path) {

        // With no explicit path, the file name is DB_NAME plus the login name, so user abc gets
        // qyngappabc. When no user model exists, the plain DB_NAME is used.
        if (path == null) {
            UserModel userModel = MApplication.getUsermodel();

            if (userModel != null) {
                path = DB_NAME + userModel.getLoginName();
            } else {
                path = DB_NAME;
            }
        }

        // Training mode prefixes every path, explicit ones included, so training data sits in
        // separate files such as system_peixun_qyngapp.
        if (AppUtil.isPeiXunMode(MApplication.getContext())) {
            path = "system_peixun_" + path;
        }

        // VERSION is passed as the schema version. DbUtils invokes onUpgrade with the stored and
        // new version numbers when they differ.
        dbUtils = DbUtils.create(MApplication.getContext(), path, VERSION, new DbUtils.DbUpgradeListener() {

            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

                try {

                    // 直接删除数据表
                    if (newVersion == 4) {

                        // This first chain compares newVersion exactly, so at most one branch
                        // runs, and only when the target version is that number. Dropped tables
                        // lose their rows.
                        db.dropTable(InventoryPrevSaleOrderModel.class);
                        db.dropTable(InventoryOrderDetailModel.class);
                        db.dropTable(InventoryProductModel.class);

                    } else if (newVersion == 5) {

                        db.dropTable(StringSearchModel.class);
                        db.dropTable(VersionExtModel.class);
                        db.dropTable(ExperimentConfigModel.class);
                        db.dropTable(ExperimentDetailsModel.class);

                        db.dropTable(InventoryPrevSaleOrderModel.class);
                        db.dropTable(InventoryOrderDetailModel.class);
                        db.dropTable(InventoryProductModel.class);

                    } else if (newVersion == 6) {

                        upVersion6(db);

                    }

                    // From here the checks use oldVersion, so an old database runs every later
                    // step in order. For example, going from 9 to 16 runs the product drop, then
                    // upVersion9, 11, 12, 14, 15 and 16.
                    if (oldVersion <= 9) {
                        // Product rows are discarded, unlike the orders and details that
                        // upVersion9 restores.
                        db.dropTable(InventoryProductModel.class);
                        upVersion9(db);
                    }

                    if (oldVersion <= 10) {
                        upVersion11(db);
                    }
                    if (oldVersion < 12) {

                        upVersion12(db);
                    }

                    if (oldVersion < 14) {

                        upVersion14(db);
                    }

                    if (oldVersion < 15) {
                        upVersion15(db);
                    }

                    if (oldVersion < 16){
                        upVersion16(db);
                    }

                } catch (DbException e) {

                    // Each upVersion helper catches its own DbException, so only the dropTable
                    // calls made directly here reach this catch. The exception is printed, not
                    // rethrown, and the remaining steps are skipped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads every detail row, drops the table, recreates it from the current
     * InventoryOrderDetailModel definition and writes the rows back. The saved-back rows thus take
     * on the current column set.
     */
    private void upVersion6(DbUtils db) {

        try {
            List<InventoryOrderDetailModel> details = db.findAll(InventoryOrderDetailModel.class);
            db.dropTable(InventoryOrderDetailModel.class);
            db.createTableIfNotExist(InventoryOrderDetailModel.class);

            if (details != null && details.size() > 0) {
                db.saveOrUpdateAll(details);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the detail table and then the order table the same way. Both share one try, so a
     * DbException on the details skips the orders.
     */
    private void upVersion9(DbUtils db) {

        //升级订单表，删除后再新增相同的表
        try {
            List<InventoryOrderDetailModel> details = db.findAll(InventoryOrderDetailModel.class);
            db.dropTable(InventoryOrderDetailModel.class);
            db.createTableIfNotExist(InventoryOrderDetailModel.class);

            if (details != null && details.size() > 0) {
                db.saveOrUpdateAll(details);
            }

            List<InventoryPrevSaleOrderModel> orders = db.findAll(InventoryPrevSaleOrderModel.class);
            db.dropTable(InventoryPrevSaleOrderModel.class);
            db.createTableIfNotExist(InventoryPrevSaleOrderModel.class);

            if (orders != null && orders.size() > 0) {
                db.saveOrUpdateAll(orders);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the user, send-log and area tables in turn, each by read, drop, recreate and
     * restore.
     */
    private void upVersion11(DbUtils db) {
        try {

            List<UserModel> userModels = db.findAll(UserModel.class);
            db.dropTable(UserModel.class);
            db.createTableIfNotExist(UserModel.class);
            if (userModels != null && userModels.size() > 0) {
                db.saveOrUpdateAll(userModels);
            }

            List<LogSendModel> logs = db.findAll(LogSendModel.class);
            db.dropTable(LogSendModel.class);
            db.createTableIfNotExist(LogSendModel.class);
            if (logs != null && logs.size() > 0) {
                for (LogSendModel log : logs) {
                    // While the logs are held in memory, each one whose order number starts with
                    // TN is marked as an apply order, so existing rows get the flag before being
                    // saved back.
                    if (log.getOrderNumber().startsWith("TN")) {
                        log.setApplyOrder(true);
                    }
                }
                db.saveOrUpdateAll(logs);
            }

            List<AreaModel> areaModels = db.findAll(AreaModel.class);
            db.dropTable(AreaModel.class);
            db.createTableIfNotExist(AreaModel.class);
            if (areaModels != null && areaModels.size() > 0) {
                db.saveOrUpdateAll(areaModels);
            }
        } catch (DbException e) {

            e.printStackTrace();
        }


    }


    /**
     * Same read, drop, recreate and restore rebuild, applied to the circle common table.
     */
    private void upVersion12(DbUtils db) {
        try {
            List<CircleCommonModel> CircleCommonModels = db.findAll(CircleCommonModel.class);
            db.dropTable(CircleCommonModel.class);
            db.createTableIfNotExist(CircleCommonModel.class);
            if (CircleCommonModels != null && CircleCommonModels.size() > 0) {
                db.saveOrUpdateAll(CircleCommonModels);
            }
        } catch (DbException e) {

            e.printStackTrace();
        }


    }

    /**
     * Same rebuild for the order table, keeping every stored order.
     */
    private void upVersion14(DbUtils db) {
        try {
            List<InventoryPrevSaleOrderModel> models = db.findAll(InventoryPrevSaleOrderModel.class);
            db.dropTable(InventoryPrevSaleOrderModel.class);
            db.createTableIfNotExist(InventoryPrevSaleOrderModel.class);
            if (models != null && models.size() > 0) {
                db.saveOrUpdateAll(models);
            }
        } catch (DbException e) {

            e.printStackTrace();
        }


    }

    /**
     * Same rebuild for the user table.
     */
    private void upVersion15(DbUtils db) {
        try {
            List<UserModel> userModels = db.findAll(UserModel.class);
            db.dropTable(UserModel.class);
            db.createTableIfNotExist(UserModel.class);
            if (userModels != null && userModels.size() > 0) {
                db.saveOrUpdateAll(userModels);
            }
        } catch (DbException e) {

            e.printStackTrace();
        }

    }

    /**
     * Same rebuild for the customer table.
     */
    private void upVersion16(DbUtils db) {
        try{
            List<CustomerModel> models = db.findAll(CustomerModel.class);
            db.dropTable(CustomerModel.class);
            db.createTableIfNotExist(CustomerModel.class);
            if (models != null && models.size() > 0) {
                db.saveOrUpdateAll(models);
            }
        } catch (DbException e) {

            e.printStackTrace();
        }
    }


    /**
     * Returns the instance the subclass itself uses, so callers act on the same file chosen in the
     * constructor.
     */
    @Override
    public DbUtils getDbUtils() {
        return dbUtils;
    }
}
