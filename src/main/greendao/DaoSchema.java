/*
 * Build-time program: it declares a version 1 schema of five tables and has greenDAO write their
 * entity classes and DAO classes into the folder named by the first argument. Each table gets an
 * auto-increment id, and notNull columns must always hold a value while the others may be null.
 * greenDAO names each DAO after its entity plus "Dao", so entity ConversationDao gets
 * ConversationDaoDao.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/** The app's tables: greenDAO writes the entities (com.selrono.wx100_112.data) and DAOs (com.greendao.gen) from it. */
public class DaoSchema {
    public static void main(String[] args) throws Exception {
        // The generated open helper compares this version number with the database's own when the
        // app opens it, so raising it is what triggers an upgrade.
        Schema schema = new Schema(1, "com.selrono.wx100_112.data");
        schema.setDefaultJavaPackageDao("com.greendao.gen");

        Entity conversation = schema.addEntity("ConversationDao");
        conversation.addIdProperty().autoincrement();
        conversation.addLongProperty("toUserId").notNull();
        conversation.addStringProperty("contentStr");

        Entity messageList = schema.addEntity("MessageListDao");
        messageList.addIdProperty().autoincrement();
        messageList.addLongProperty("toUserId").notNull();
        messageList.addStringProperty("toUserFace");
        messageList.addStringProperty("toUserName");
        messageList.addStringProperty("lastMessage");
        messageList.addLongProperty("time").notNull();
        messageList.addLongProperty("age").notNull();
        messageList.addStringProperty("constellation");

        Entity knockBrick = schema.addEntity("KnockBrickDao");
        knockBrick.addIdProperty().autoincrement();
        knockBrick.addStringProperty("content");

        Entity worldComment = schema.addEntity("WorldCommentDao");
        worldComment.addIdProperty().autoincrement();
        worldComment.addStringProperty("content");
        worldComment.addLongProperty("circleId").notNull();

        Entity world = schema.addEntity("WorldDao");
        world.addIdProperty().autoincrement();
        world.addLongProperty("userId").notNull();
        world.addStringProperty("userHead");
        world.addStringProperty("userName");
        world.addStringProperty("content");
        world.addStringProperty("imgUrl");
        world.addIntProperty("fabulous").notNull();
        world.addIntProperty("comment").notNull();

        // args[0] is required; running without an argument stops with an index error before
        // anything is written.
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
