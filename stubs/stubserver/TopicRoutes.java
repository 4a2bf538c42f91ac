/*
 * Stand-in server routes for the topic posts (TopicAction, ${HOST}/v3/topic/posts...): a post
 * written is kept in the "topic_posts" table, listed, read back by its id, and gathers its
 * comments ("topic_comments") and likes ("topic_likes"). Ids are 24 hex digits, as the app's
 * WriteTopicService expects of a post that exists. Also the discussions (join, check-in, ranking),
 * the small classes (create, lists, check-in, applications, pinned posts, their chats), the columns (create, edit, chapters, subscribe,
 * auto-pay) and the WeChat tasks (a teacher's post with its parts). A "{id}" route that finds no row answers null, so the request goes on to the routes of
 * the same prefix that other modules add.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public final class TopicRoutes implements StubServer.Module {
	static final String POSTS = "topic_posts";
	static final String COMMENTS = "topic_comments";
	static final String LIKES = "topic_likes";
	/** A reader's favourite posts (postId, studentId). */
	static final String FAVORITES = "topic_favorites";
	/** The likes of a post's comments (commentId, studentId). */
	static final String COMMENT_LIKES = "topic_comment_likes";
	static final String SEARCHES = "topic_searches";
	/** The discussions ("基地"): input a test or the start gives, with id, name, desc, isPublic, baseType. */
	static final String DISCUSSES = "topic_discusses";
	/** A student's membership of a discussion (DiscussAndStudentRelation): joins and check-ins. */
	static final String DISCUSS_STUDENTS = "topic_discuss_students";
	/** The small classes (SmallClass) and their members (XbStudent: xbId, studentId, isCreator, signs). */
	static final String SMALL_CLASSES = "topic_small_classes";
	static final String SMALL_CLASS_STUDENTS = "topic_small_class_students";
	/** The applications to a small class that needs approval (needYz 1): xbId, studentId, student. */
	static final String SMALL_CLASS_APPLIES = "topic_small_class_applies";
	/** The columns (ZhuanKan, "专刊"); their chapters are the posts written with its zkId. */
	static final String ZHUANKANS = "topic_zhuankans";
	/** A column's subscribers (XbStudent-shaped: zkId, studentId, student). */
	static final String ZHUANKAN_BOOKS = "topic_zhuankan_books";
	/** The chapters a reader paid for (postId, studentId). */
	static final String POST_ORDERS = "topic_post_orders";
	/** A reader's auto-pay setting for a column's chapters (zkId, studentId, isAuto). */
	static final String ZHUANKAN_AUTOS = "topic_zhuankan_autos";
	/** When a student last opened their subscriptions (ZhuanKanView: viewTmp), by user id. */
	static final String ZHUANKAN_VIEWS = "topic_zhuankan_views";
	/** A discussion's post tags (DiscussTag: discussId, tag): input. */
	static final String DISCUSS_TAGS = "topic_discuss_tags";
	/** Rows in one page of a list. */
	static final int PAGE_SIZE = 10;

	@Override
	public void register(final StubServer s) {
		// TopicRequestUtil.addTopicPost / addTopicDiscussPost: the TopicPost as the body
		s.route("POST", "/v3/topic/posts", true, req -> addPost(s, req));
		s.route("POST", "/v3/topic/posts/discusses", true, req -> addPost(s, req));
		// TopicRequestUtil.editTopicPost
		s.route("PUT", "/v3/topic/posts", true, req -> {
			// TopicRequestUtil.putPostView: {"views":"1"}, a view for each listed post of ids
			if (req.param("ids") != null && req.json().isJsonObject() && req.json().getAsJsonObject().has("views")) {
				for (String id : req.param("ids").split(",")) {
					JsonObject post = row(s, POSTS, id);
					if (post != null) {
						synchronized (post) {
							post.addProperty("views", post.get("views").getAsInt() + 1);
						}
					}
				}
				return Reply.ok(null);
			}
			JsonObject body = req.json().getAsJsonObject();
			JsonObject post = row(s, POSTS, str(body, "id"));
			if (post == null) {
				return Reply.status(404);
			}
			synchronized (post) {
				for (String k : new String[] { "title", "content", "attachments", "discussId", "discussName", "isHp", "xbQx" }) {
					if (body.has(k)) {
						post.add(k, body.get(k));
					}
				}
				return Reply.ok(post);
			}
		});
		// the post lists and the post search (words): by discussion, by student, the recommended
		// (recommend=1, the hot tab), the reader's and mates' (tag=mates, the study-dynamic tab), or
		// all, newest first; with=like adds the reader's like
		s.route("GET", "/v3/topic/posts", true, req -> {
			// searchTopicPostByText encodes the words before the request encodes them again
			final String words = req.param("words") == null ? null : URLDecoder.decode(req.param("words"), "UTF-8");
			if (words != null && !words.isEmpty()) {
				countSearch(s, words);
			}
			List<Integer> mates = new ArrayList<Integer>();
			mates.add(req.userId());
			for (JsonObject m : s.table(RelationRoutes.MATES).all()) {
				if (m.get("studentId").getAsInt() == req.userId()) {
					mates.add(m.get("mateId").getAsInt());
				}
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : s.table(POSTS).all()) {
				if (matches(p, "discussId", req.param("discussId")) && matches(p, "xbId", req.param("xbId")) && (words == null
						|| (str(p, "title") + " " + str(p, "content")).contains(words))
						&& (req.intParam("studentId", 0) <= 0 || studentOf(p) == req.intParam("studentId", 0))
						&& (!"1".equals(req.param("recommend")) || p.has("recommend") && p.get("recommend").getAsInt() == 1)
						&& (!"top".equals(req.param("cm")) || p.has("xbTop") && p.get("xbTop").getAsInt() == 1)
						&& (!"mates".equals(req.param("tag")) || mates.contains(studentOf(p)))) {
					out.add(awards(s, "like".equals(req.param("with")) ? withLike(s, p, req.userId()) : p.deepCopy()));
				}
			}
			Collections.reverse(out);
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		// TopicRequestUtil.getHotSearch: the words searched most
		s.route("GET", "/v3/topic/hot-searches", true, req -> {
			List<JsonObject> out = s.table(SEARCHES).all();
			out.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		// comments: TopicRequestUtil.addTopicPostComment (Comment body) on a post, a small class's
		// post, a column or a column task (postType 0, 1, 2, 3), and getTopicPostCommentBySort
		String[][] commented = { { "/v3/topic/posts/comments", POSTS }, { "/v3/topic/smallclasses/comments", SMALL_CLASSES }, { "/v3/topic/zhuankans/comments", ZHUANKANS },
				{ "/v3/topic/zhuankan-tasks/comments", TopicMoreRoutes.TASKS } };
		for (String[] kind : commented) {
			s.route("POST", kind[0], true, req -> addComment(s, req, kind[1]));
		}
		s.route("GET", "/v3/topic/posts/comments", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : s.table(COMMENTS).all()) {
				if (matches(c, "postId", req.param("postId"))
						&& (req.intParam("studentId", 0) <= 0 || c.getAsJsonObject("student").get("userId").getAsInt() == req.intParam("studentId", 0))) {
					// with the reader's like of it (myLike, the like's id)
					JsonObject mine = c.deepCopy();
					JsonObject like = commentLike(s, str(c, "id"), req.userId());
					if (like != null) {
						mine.add("myLike", like.get("id"));
					}
					out.add(mine);
				}
			}
			if ("newest".equals(req.param("sort"))) {
				Collections.reverse(out);
			}
			// the hot comments: those liked, most likes first
			if ("hot".equals(req.param("tag"))) {
				out.removeIf(c -> !c.has("likes") || c.get("likes").getAsInt() <= 0);
				out.sort((a, b) -> b.get("likes").getAsInt() - a.get("likes").getAsInt());
			}
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		s.route("DELETE", "/v3/topic/posts/comments/{commentId}", true, req -> remove(s, COMMENTS, req.path("commentId"), "commentsCount"));
		// a comment's likes: TopicRequestUtil.addTopicPostCommentLike ({commentId}, answers the
		// CommentLike {id}), once for each reader, and deleteTopicPostCommentLike; counted on it (likes)
		s.route("POST", "/v3/topic/posts/comment-likes", true, req -> {
			JsonObject c = row(s, COMMENTS, str(req.json().getAsJsonObject(), "commentId"));
			if (c == null) {
				return Reply.status(404);
			}
			synchronized (c) {
				JsonObject like = commentLike(s, str(c, "id"), req.userId());
				if (like == null) {
					like = new JsonObject();
					like.add("commentId", c.get("id"));
					like.addProperty("studentId", req.userId());
					put(s, COMMENT_LIKES, like);
					c.addProperty("likes", (c.has("likes") ? c.get("likes").getAsInt() : 0) + 1);
				}
				return Reply.ok(like);
			}
		});
		s.route("DELETE", "/v3/topic/posts/comment-likes/{likeId}", true, req -> {
			JsonObject like = row(s, COMMENT_LIKES, req.path("likeId"));
			if (like == null || like.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			s.table(COMMENT_LIKES).remove(like.get("key").getAsInt());
			JsonObject c = row(s, COMMENTS, str(like, "commentId"));
			if (c != null) {
				synchronized (c) {
					c.addProperty("likes", Math.max(0, c.get("likes").getAsInt() - 1));
				}
			}
			return Reply.ok(null);
		});
		// likes: TopicRequestUtil.addTopicPostLike ({"postId"}) on a post, a small class's post or a
		// column (postType 0, 1, 2), getTopicPostLikeByPostId, deleteHostTopicPostLike
		for (String[] kind : new String[][] { { "/v3/topic/posts/likes", POSTS }, { "/v3/topic/smallclasses/likes", SMALL_CLASSES }, { "/v3/topic/zhuankans/likes", ZHUANKANS } }) {
			s.route("POST", kind[0], true, req -> {
				String postId = str(req.json().getAsJsonObject(), "postId");
				JsonObject post = row(s, kind[1], postId);
				if (post == null) {
					return Reply.status(404);
				}
				for (JsonObject l : s.table(LIKES).all()) {
					if (postId.equals(str(l, "postId")) && l.getAsJsonObject("student").get("userId").getAsInt() == req.userId()) {
						return Reply.ok(l);
					}
				}
				JsonObject like = new JsonObject();
				like.addProperty("postId", postId);
				like.add("student", s.table(UserRoutes.USERS).get(req.userId()));
				like.addProperty("timestamp", System.currentTimeMillis());
				put(s, LIKES, like);
				synchronized (post) {
					post.addProperty("likesCount", (post.has("likesCount") ? post.get("likesCount").getAsInt() : 0) + 1);
				}
				return Reply.ok(like);
			});
		}
		s.route("GET", "/v3/topic/posts/likes", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject l : s.table(LIKES).all()) {
				if (matches(l, "postId", req.param("postId"))) {
					out.add(l);
				}
			}
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		s.route("DELETE", "/v3/topic/posts/likes/{likeId}", true, req -> remove(s, LIKES, req.path("likeId"), "likesCount"));
		// TopicRequestUtil.payPost ({postId}): the reader pays a locked chapter's price to its
		// author, once; 403 糖果不足 or 零钱不足 for too little. Answers an AwardsRanking.
		s.route("POST", "/v3/topic/posts/orders", true, req -> {
			JsonObject post = row(s, POSTS, str(req.json().getAsJsonObject(), "postId"));
			JsonObject zk = post == null ? null : row(s, ZHUANKANS, str(post, "zkId"));
			if (zk == null) {
				return Reply.status(404);
			}
			JsonObject out = new JsonObject();
			StubServer.Table t = s.table(POST_ORDERS);
			synchronized (t) {
				chapterFee(s, out, post, zk, req.userId());
				if (out.get("lock").getAsInt() == 1) {
					Reply refused = CardWalletRoutes.payFee(s, out, req.userId(), studentOf(post), "zhuankan", str(post, "title"));
					if (refused != null) {
						return refused;
					}
					JsonObject order = new JsonObject();
					order.add("postId", post.get("id"));
					order.addProperty("studentId", req.userId());
					put(s, POST_ORDERS, order);
				}
			}
			out.add("postId", post.get("id"));
			out.addProperty("studentId", req.userId());
			out.add("amount", out.get("fee"));
			out.add("type", out.get("feeType"));
			return Reply.ok(out);
		});
		// TopicRequestUtil.readTopicPost, and its type 3 from a WeChat task or a column task
		for (String path : new String[] { "/v3/topic/posts/{postId}/views", "/v3/topic/zhuankan-tasks/{postId}/views" }) {
			s.route("PUT", path, true, req -> {
				JsonObject post = row(s, POSTS, req.path("postId"));
				post = post != null ? post : row(s, TopicMoreRoutes.TASKS, req.path("postId"));
				if (post == null) {
					return Reply.status(404);
				}
				synchronized (post) {
					post.addProperty("views", post.get("views").getAsInt() + 1);
				}
				return Reply.ok(null);
			});
		}
		// playing a post's video (TopicRequestUtil.viewPostVideo): its plays, videoViews
		s.route("PUT", "/v3/topic/posts/{id}/video-views", true, req -> {
			JsonObject post = row(s, POSTS, req.path("id"));
			if (post == null) {
				return Reply.status(404);
			}
			synchronized (post) {
				post.addProperty("videoViews", String.valueOf((post.has("videoViews") ? post.get("videoViews").getAsInt() : 0) + 1));
			}
			return Reply.ok(null);
		});
		// TopicRequestUtil.getTopicPostFavoritesList (the 收藏 tab): the reader's favourites
		// (TopicPostFavorites {id, postId, post}), newest first; no screen of the app adds one
		s.route("GET", "/v3/topic/posts/favorites", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject f : s.table(FAVORITES).all()) {
				if (f.get("studentId").getAsInt() == req.userId()) {
					JsonObject o = f.deepCopy();
					o.add("post", row(s, POSTS, str(f, "postId")));
					out.add(0, o);
				}
			}
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		// the WeChat tasks: a teacher's post that input gives the pupil it is set for (studentInfo)
		// and its parts (singleTaskList: taskNo, taskDesc, demandOnece); getWeiXinTaskDetail (id),
		// getWeiXinTaskList (the pupil's, studentId), addWeiXinTaskComment ({postId, content}) and
		// weixinTaskCommentStatus (the review, comment, of a post written for it)
		s.route("GET", "/v3/topic/weixin-tasks/detail", true, req -> {
			JsonObject task = row(s, POSTS, req.param("id"));
			return task == null || !task.has("singleTaskList") ? Reply.status(404) : Reply.ok(weiXinTask(s, task));
		});
		s.route("GET", "/v3/topic/weixin-tasks", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject task : s.table(POSTS).all()) {
				if (task.has("singleTaskList") && task.getAsJsonObject("studentInfo").get("userId").getAsInt() == req.intParam("studentId", 0)) {
					out.add(0, weiXinTask(s, task));
				}
			}
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		s.route("POST", "/v3/topic/weixin-tasks/comments", true, req -> addComment(s, req, POSTS));
		s.route("GET", "/v3/topic/weixin-tasks/comment-status", true, req -> {
			JsonObject post = row(s, POSTS, req.param("postId"));
			return post == null ? Reply.status(404) : Reply.ok(post.get("comment"));
		});
		// one post, with the reader's like: getTopicPostDetailByPostId(WithoutLike)
		s.route("GET", "/v3/topic/posts/{postId}", true, req -> {
			JsonObject post = row(s, POSTS, req.path("postId"));
			if (post == null) {
				// not a post: another route of /v3/topic/posts/... (favorites, daojus ...)
				return null;
			}
			JsonObject out = post.deepCopy();
			// a chapter carries its column (zk)
			JsonObject zk = row(s, ZHUANKANS, str(post, "zkId"));
			if (zk != null) {
				out.add("zk", columnOut(s, zk, req.userId()));
				// its price, locked to a reader who has not paid, and the reader's auto-pay
				chapterFee(s, out, post, zk, req.userId());
				out.add("zkAuto", autoPay(s, zk, req.userId()));
				// 1 when the reader subscribes to it
				out.addProperty("book", book(s, str(zk, "id"), req.userId()) == null ? 0 : 1);
				// its number among the column's chapters, in the order written, and its neighbours
				List<String> chapters = new ArrayList<String>();
				for (JsonObject p : s.table(POSTS).all()) {
					if (str(zk, "id").equals(str(p, "zkId"))) {
						chapters.add(str(p, "id"));
					}
				}
				int at = chapters.indexOf(str(post, "id"));
				out.addProperty("zkItemNo", at + 1);
				out.addProperty("prevPostId", at > 0 ? chapters.get(at - 1) : null);
				out.addProperty("nextPostId", at + 1 < chapters.size() ? chapters.get(at + 1) : null);
			}
			// the likes, newest first, and the reader's own
			List<JsonObject> likes = new ArrayList<JsonObject>();
			for (JsonObject l : s.table(LIKES).all()) {
				if (post.get("id").getAsString().equals(str(l, "postId"))) {
					likes.add(0, l);
				}
			}
			out.add("likes", toArray(likes));
			awards(s, out);
			return Reply.ok(withLike(s, out, req.userId()));
		});
		s.route("DELETE", "/v3/topic/posts/{postId}", true, req -> {
			JsonObject post = row(s, POSTS, req.path("postId"));
			if (post == null) {
				return Reply.status(404);
			}
			if (post.getAsJsonObject("student").get("userId").getAsInt() != req.userId()) {
				return Reply.status(403);
			}
			s.table(POSTS).remove(post.get("key").getAsInt());
			return Reply.ok(null);
		});
		registerSmallClasses(s);
		registerDiscusses(s);
		registerColumns(s);
		s.route("GET", "/v3/topic/user-relationships", true, req -> Reply.ok(follows(s, req.userId(), req.intParam("starId", 0))));
		// TopicRequestUtil.getMyFanRankingStudent (tag=fans, no page): the reader with weibo {fans,
		// position among the pupils by fans, -1 with none}; the ranking itself is RelationRoutes'
		s.route("GET", "/v3/topic/recommend-students", true, req -> {
			if (!"fans".equals(req.param("tag")) || req.param("page") != null) {
				return null;
			}
			int mine = fans(s, req.userId());
			int above = 0;
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				above += fans(s, user.get("userId").getAsInt()) > mine ? 1 : 0;
			}
			JsonObject weibo = new JsonObject();
			weibo.addProperty("fans", mine);
			weibo.addProperty("position", mine > 0 ? above + 1 : -1);
			JsonObject out = s.table(UserRoutes.USERS).get(req.userId()).deepCopy();
			out.add("weibo", weibo);
			return Reply.ok(out);
		});
	}

	/** TopicRequestUtil.getRelationShip (starId): the reader's follow of the star, as a list of Fans (none or one). */
	private static JsonArray follows(StubServer s, int userId, int starId) {
		JsonArray out = new JsonArray();
		for (JsonObject f : s.table(RelationRoutes.FANS).all()) {
			if (f.get("studentId").getAsInt() == userId && f.get("starId").getAsInt() == starId) {
				JsonObject o = new JsonObject();
				o.add("id", f.get("id"));
				o.add("student", s.table(UserRoutes.USERS).get(userId));
				o.add("star", s.table(UserRoutes.USERS).get(starId));
				out.add(o);
			}
		}
		return out;
	}

	private static int fans(StubServer s, int userId) {
		int count = 0;
		for (JsonObject f : s.table(RelationRoutes.FANS).all()) {
			count += f.get("starId").getAsInt() == userId ? 1 : 0;
		}
		return count;
	}

	/** The columns: create, edit, lists (mine, subscribed, a student's, all), chapters, subscribers, views, details. */
	private static void registerColumns(final StubServer s) {
		// TopicRequestUtil.createZhuanKan: the ZhuanKan as the body
		s.route("POST", "/v3/topic/zhuankans", true, req -> {
			JsonObject zk = req.json().getAsJsonObject().deepCopy();
			zk.add("student", s.table(UserRoutes.USERS).get(req.userId()));
			zk.addProperty("timestamp", System.currentTimeMillis());
			zk.addProperty("updateTmp", System.currentTimeMillis());
			zk.addProperty("views", 0);
			// the name of the discussion it was made in, which the chapter writer shows
			JsonObject discuss = row(s, DISCUSSES, str(zk, "discussId"));
			if (discuss != null) {
				zk.add("discussName", discuss.get("name"));
			}
			put(s, ZHUANKANS, zk);
			return Reply.ok(columnOut(s, zk, req.userId()));
		});
		// the column lists: the author's own (tag mine/mineAll/mineAllNoDream, sgl mine), the
		// reader's subscriptions (tag book/books), a student's (studentId), a discussion's or small
		// class's (discussId, xbId), or all, newest first
		s.route("GET", "/v3/topic/zhuankans", true, req -> {
			String tag = req.param("tag") == null ? "" : req.param("tag");
			boolean mine = tag.startsWith("mine") || "mine".equals(req.param("sgl"));
			boolean books = "book".equals(tag) || "books".equals(tag);
			int author = mine ? req.userId() : req.intParam("studentId", 0);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject zk : s.table(ZHUANKANS).all()) {
				if ((author <= 0 || studentOf(zk) == author) && (!books || book(s, str(zk, "id"), req.userId()) != null)
						&& matches(zk, "discussId", req.param("discussId")) && matches(zk, "xbId", req.param("xbId"))
						&& matches(zk, "challengeId", req.param("challengeId"))) {
					out.add(columnOut(s, zk, req.userId()));
				}
			}
			Collections.reverse(out);
			return Reply.ok(req.param("page") == null ? toArray(out) : page(out, req.intParam("page", 0)));
		});
		// TopicRequestUtil.addTopicPost with a zkId: a chapter of the column
		s.route("POST", "/v3/topic/zhuankans/posts", true, req -> addPost(s, req));
		// TopicRequestUtil.getzhuankanDetailItems: the chapters, in the order written
		s.route("GET", "/v3/topic/zhuankans/items", true, req -> {
			JsonArray out = new JsonArray();
			JsonObject zk = row(s, ZHUANKANS, req.param("zkId"));
			for (JsonObject p : s.table(POSTS).all()) {
				if (matches(p, "zkId", req.param("zkId")) && zk != null) {
					JsonObject item = new JsonObject();
					item.addProperty("postId", str(p, "id"));
					item.addProperty("title", str(p, "title"));
					item.addProperty("timestamp", p.get("timestamp").getAsLong());
					chapterFee(s, item, p, zk, req.userId());
					out.add(item);
				}
			}
			return Reply.ok(out);
		});
		// TopicRequestUtil.getZhuanKanDingyueList: the subscribers
		s.route("GET", "/v3/topic/zhuankans/books", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject b : s.table(ZHUANKAN_BOOKS).all()) {
				if (matches(b, "zkId", req.param("zkId"))) {
					out.add(b);
				}
			}
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		// TopicRequestUtil.booksZhuanKan: subscribe ({"zkId"}), once; the column's fee (feeType 2
		// money in fen, else candy) is paid to its maker, as joining a small class pays its creator
		s.route("POST", "/v3/topic/zhuankans/books", true, req -> {
			String zkId = str(req.json().getAsJsonObject(), "zkId");
			JsonObject zk = row(s, ZHUANKANS, zkId);
			if (zk == null) {
				return Reply.status(404);
			}
			StubServer.Table t = s.table(ZHUANKAN_BOOKS);
			synchronized (t) {
				JsonObject b = book(s, zkId, req.userId());
				if (b == null) {
					Reply refused = CardWalletRoutes.payFee(s, zk, req.userId(), studentOf(zk), "zhuankan", str(zk, "title"));
					if (refused != null) {
						return refused;
					}
					b = new JsonObject();
					b.addProperty("zkId", zkId);
					b.addProperty("studentId", req.userId());
					b.add("student", s.table(UserRoutes.USERS).get(req.userId()));
					b.addProperty("timestamp", System.currentTimeMillis());
					put(s, ZHUANKAN_BOOKS, b);
				}
				return Reply.ok(b);
			}
		});
		// TopicRequestUtil.cancleBooksZhuanKan
		s.route("DELETE", "/v3/topic/zhuankans/books", true, req -> {
			JsonObject b = book(s, req.param("zkId"), req.userId());
			if (b != null) {
				s.table(ZHUANKAN_BOOKS).remove(b.get("key").getAsInt());
			}
			return Reply.ok(null);
		});
		// TopicRequestUtil.getZhuanKanAuto: the chapter price and the reader's auto-pay setting
		s.route("GET", "/v3/topic/zhuankans/autos", true, req -> {
			JsonObject zk = row(s, ZHUANKANS, req.param("zkId"));
			return zk == null ? Reply.status(404) : Reply.ok(autoPay(s, zk, req.userId()));
		});
		// TopicRequestUtil.getZhuanKanAutoPay: {"zkId","isAuto"} sets it
		s.route("POST", "/v3/topic/zhuankans/autos", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject zk = row(s, ZHUANKANS, str(body, "zkId"));
			if (zk == null) {
				return Reply.status(404);
			}
			StubServer.Table t = s.table(ZHUANKAN_AUTOS);
			synchronized (t) {
				JsonObject a = null;
				for (JsonObject r : t.all()) {
					if (str(zk, "id").equals(str(r, "zkId")) && r.get("studentId").getAsInt() == req.userId()) {
						a = r;
					}
				}
				if (a == null) {
					a = new JsonObject();
					a.addProperty("zkId", str(zk, "id"));
					a.addProperty("studentId", req.userId());
					t.put(t.nextId(), a);
				}
				a.addProperty("isAuto", Integer.parseInt(str(body, "isAuto")));
			}
			return Reply.ok(autoPay(s, zk, req.userId()));
		});
		// TopicRequestUtil.viewZhuankanTmp: the student opened their subscriptions (MySubscriptionActivity)
		s.route("PUT", "/v3/topic/zhuankans/view-tmp/{studentId}", true, req -> {
			JsonObject v = new JsonObject();
			v.addProperty("viewTmp", System.currentTimeMillis());
			s.table(ZHUANKAN_VIEWS).put(req.userId(), v);
			return Reply.ok(v);
		});
		// TopicRequestUtil.readTopicPost type 2
		s.route("PUT", "/v3/topic/zhuankans/{zkId}/views", true, req -> {
			JsonObject zk = row(s, ZHUANKANS, req.path("zkId"));
			if (zk == null) {
				return Reply.status(404);
			}
			synchronized (zk) {
				zk.addProperty("views", zk.get("views").getAsInt() + 1);
			}
			return Reply.ok(null);
		});
		// TopicRequestUtil.updataZhuanKan (icon, title, intro), setZhuankanFee (the chapter price
		// postFee and its type postType); the author only
		s.route("PUT", "/v3/topic/zhuankans/{zkId}", true, req -> {
			JsonObject zk = row(s, ZHUANKANS, req.path("zkId"));
			if (zk == null) {
				return null;
			}
			if (studentOf(zk) != req.userId()) {
				return Reply.status(403);
			}
			JsonObject body = req.json().getAsJsonObject();
			synchronized (zk) {
				for (String k : new String[] { "icon", "title", "intro", "postType" }) {
					if (body.has(k)) {
						zk.add(k, body.get(k));
					}
				}
				if (body.has("postFee")) {
					// kept as the app's int: candies, or money (postType 2) in cents, as WalletDao.getMoney reads it
					float fee = body.get("postFee").getAsFloat();
					zk.addProperty("postFee", Math.round(zk.has("postType") && zk.get("postType").getAsInt() == 2 ? fee * 100 : fee));
				}
				zk.addProperty("updateTmp", System.currentTimeMillis());
			}
			return Reply.ok(columnOut(s, zk, req.userId()));
		});
		// TopicRequestUtil.getzhuankanDetail
		s.route("GET", "/v3/topic/zhuankans/{zkId}", true, req -> {
			JsonObject zk = row(s, ZHUANKANS, req.path("zkId"));
			// not a column: another route of /v3/topic/zhuankans/... (tags, autos ...)
			return zk == null ? null : Reply.ok(columnOut(s, zk, req.userId()));
		});
	}

	/** A chapter's price, the column's chapter price (fee, feeType), and lock 1 while the reader, not its author, has not paid for it. */
	private static void chapterFee(StubServer s, JsonObject out, JsonObject post, JsonObject zk, int userId) {
		out.addProperty("fee", zk.has("postFee") ? zk.get("postFee").getAsInt() : 0);
		out.addProperty("feeType", zk.has("postType") ? zk.get("postType").getAsInt() : 0);
		boolean paid = false;
		for (JsonObject o : s.table(POST_ORDERS).all()) {
			paid |= str(post, "id").equals(str(o, "postId")) && o.get("studentId").getAsInt() == userId;
		}
		out.addProperty("lock", out.get("fee").getAsInt() > 0 && studentOf(post) != userId && !paid ? 1 : 0);
	}

	private static JsonObject autoPay(StubServer s, JsonObject zk, int userId) {
		JsonObject out = new JsonObject();
		// the chapter price the author set (setZhuankanFee)
		out.addProperty("fee", zk.has("postFee") ? zk.get("postFee").getAsInt() : 0);
		out.addProperty("feeType", zk.has("postType") ? zk.get("postType").getAsInt() : 0);
		out.addProperty("isAuto", 0);
		for (JsonObject r : s.table(ZHUANKAN_AUTOS).all()) {
			if (str(zk, "id").equals(str(r, "zkId")) && r.get("studentId").getAsInt() == userId) {
				out.addProperty("isAuto", r.get("isAuto").getAsInt());
			}
		}
		return out;
	}

	private static JsonObject book(StubServer s, String zkId, int userId) {
		for (JsonObject b : s.table(ZHUANKAN_BOOKS).all()) {
			if (zkId != null && zkId.equals(str(b, "zkId")) && b.get("studentId").getAsInt() == userId) {
				return b;
			}
		}
		return null;
	}

	/** A column as the app reads it: its chapter count (items), latest chapter, subscribers (bookStudents) and their count (books). */
	private static JsonObject columnOut(StubServer s, JsonObject zk, int userId) {
		JsonObject out = zk.deepCopy();
		int items = 0;
		for (JsonObject p : s.table(POSTS).all()) {
			if (zk.get("id").getAsString().equals(str(p, "zkId"))) {
				items++;
				// the latest chapter (zkItem)
				JsonObject item = new JsonObject();
				item.addProperty("postId", str(p, "id"));
				item.addProperty("title", str(p, "title"));
				item.addProperty("timestamp", p.get("timestamp").getAsLong());
				out.add("zkItem", item);
			}
		}
		JsonArray students = new JsonArray();
		for (JsonObject b : s.table(ZHUANKAN_BOOKS).all()) {
			if (zk.get("id").getAsString().equals(str(b, "zkId"))) {
				students.add(b.get("student"));
			}
		}
		out.add("bookStudents", students);
		out.addProperty("items", items);
		out.addProperty("books", students.size());
		JsonObject mine = book(s, str(zk, "id"), userId);
		if (mine != null) {
			out.add("zkBook", mine);
		}
		return awards(s, out);
	}

	/** The small classes: create (the creator is the first member), lists, my classes, details, views, daily check-in. */
	private static void registerSmallClasses(final StubServer s) {
		// TopicRequestUtil.createSmallClass (WriteTopicService): the SmallClass as the body
		s.route("POST", "/v3/topic/discusses/smallclasses", true, req -> {
			JsonObject xb = req.json().getAsJsonObject().deepCopy();
			xb.add("student", s.table(UserRoutes.USERS).get(req.userId()));
			xb.addProperty("timestamp", System.currentTimeMillis());
			xb.addProperty("postsCount", 0);
			put(s, SMALL_CLASSES, xb);
			// its chat (进入群聊 on its page): a group the creator owns and each member joins
			xb.addProperty("groupId", ChatRoutes.smallClassGroup(s, str(xb, "name"), req.userId()));
			addMember(s, xb, req.userId(), 1);
			return Reply.ok(smallClassOut(s, xb, req.userId()));
		});
		// the small-class lists: all, a student's (studentId, or tag=mine), by posts (sort=postsCount);
		// cm=st the clubs (type 1, which the class's post calls 社团), cm=jz the others (家族)
		s.route("GET", "/v3/topic/discusses/smallclasses", true, req -> {
			int studentId = "mine".equals(req.param("tag")) ? req.userId() : req.intParam("studentId", 0);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject xb : s.table(SMALL_CLASSES).all()) {
				if ((studentId <= 0 || member(s, str(xb, "id"), studentId) != null)
						&& (req.param("cm") == null || "st".equals(req.param("cm")) == "1".equals(str(xb, "type")))) {
					out.add(smallClassOut(s, xb, req.userId()));
				}
			}
			if (req.param("sort") != null) {
				out.sort((a, b) -> b.get("postsCount").getAsInt() - a.get("postsCount").getAsInt());
			}
			return Reply.ok("mine".equals(req.param("tag")) ? toArray(out) : page(out, req.intParam("page", 0)));
		});
		// TopicRequestUtil.getMySmallClass: the reader's memberships, each with its class (xb); with
		// xbId (getSmallClassRanking, getTopicPostApplys) the class's members
		s.route("GET", "/v3/topic/smallclasses/students", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : s.table(SMALL_CLASS_STUDENTS).all()) {
				JsonObject xb = row(s, SMALL_CLASSES, str(m, "xbId"));
				if ((req.param("xbId") == null ? m.get("studentId").getAsInt() == req.userId() : req.param("xbId").equals(str(m, "xbId"))) && xb != null) {
					JsonObject o = memberOut(m);
					o.add("xb", smallClassOut(s, xb, req.userId()));
					out.add(o);
				}
			}
			// the class's sign-ups (getTopicPostApplys, tag=newest) hold the applications waiting for approval too
			for (JsonObject a : s.table(SMALL_CLASS_APPLIES).all()) {
				if ("newest".equals(req.param("tag")) && matches(a, "xbId", req.param("xbId"))) {
					out.add(a);
				}
			}
			Collections.reverse(out);
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		// TopicRequestUtil.readTopicPost types 1 (the post, views) and 5 (the class's page, xbViews)
		for (String views : new String[] { "views", "detail-views" }) {
			final String count = "views".equals(views) ? "views" : "xbViews";
			s.route("PUT", "/v3/topic/smallclasses/{smallclassId}/" + views, true, req -> {
				JsonObject xb = row(s, SMALL_CLASSES, req.path("smallclassId"));
				if (xb == null) {
					return Reply.status(404);
				}
				synchronized (xb) {
					xb.addProperty(count, (xb.has(count) ? xb.get(count).getAsInt() : 0) + 1);
				}
				return Reply.ok(null);
			});
		}
		// TopicRequestUtil.smallClassSign: {id} is the reader's membership, once a day
		s.route("PUT", "/v3/topic/smallclasses/{id}/sign", true, req -> {
			JsonObject m = row(s, SMALL_CLASS_STUDENTS, req.path("id"));
			if (m == null || m.get("studentId").getAsInt() != req.userId()) {
				return Reply.error(ERR_NOT_MEMBER, "不是班员");
			}
			synchronized (m) {
				if (m.get("lastSign").getAsInt() == today()) {
					return Reply.error(ERR_SIGNED, "今天已打卡");
				}
				// the run of days in a row goes on from yesterday's check-in, and the longest run is kept
				int yesterday = Integer.parseInt(java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
				m.addProperty("dkCtTimes", m.get("lastSign").getAsInt() == yesterday ? m.get("dkCtTimes").getAsInt() + 1 : 1);
				m.addProperty("dkCtMaxTimes", Math.max(m.get("dkCtMaxTimes").getAsInt(), m.get("dkCtTimes").getAsInt()));
				m.addProperty("lastSign", today());
				m.addProperty("signs", m.get("signs").getAsInt() + 1);
				return Reply.ok(memberOut(m));
			}
		});
		// TopicRequestUtil.getSmallClassSignRanking (cm=dkTimes): the class's members by their longest run of check-ins
		s.route("GET", "/v3/topic/smallclasses/card-rankings", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : s.table(SMALL_CLASS_STUDENTS).all()) {
				if (matches(m, "xbId", req.param("xbId"))) {
					out.add(memberOut(m));
				}
			}
			out.sort((a, b) -> b.get("dkCtMaxTimes").getAsInt() - a.get("dkCtMaxTimes").getAsInt());
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		// TopicRequestUtil.applysSmallClassNeedYz: 报名 on a class that needs approval keeps the application
		s.route("POST", "/v3/topic/smallclasses/invitations", true, req -> {
			JsonObject xb = row(s, SMALL_CLASSES, str(req.json().getAsJsonObject(), "xbId"));
			if (xb == null) {
				return Reply.status(404);
			}
			StubServer.Table applies = s.table(SMALL_CLASS_APPLIES);
			synchronized (applies) {
				for (JsonObject a : applies.all()) {
					if (str(xb, "id").equals(str(a, "xbId")) && a.get("studentId").getAsInt() == req.userId()) {
						return Reply.error(ERR_APPLIED, "已申请过");
					}
				}
				if (member(s, str(xb, "id"), req.userId()) != null) {
					return Reply.error(ERR_APPLIED, "已是班员");
				}
				JsonObject a = new JsonObject();
				a.add("xbId", xb.get("id"));
				a.addProperty("studentId", req.userId());
				a.add("student", s.table(UserRoutes.USERS).get(req.userId()));
				a.addProperty("timestamp", System.currentTimeMillis());
				put(s, SMALL_CLASS_APPLIES, a);
				return Reply.ok(a);
			}
		});
		// TopicRequestUtil.setSmallClassYz (the chat's details): the creator turns approval (needYz) on or off
		s.route("PUT", "/v3/topic/smallclasses/{smallclassId}", true, req -> {
			JsonObject xb = row(s, SMALL_CLASSES, req.path("smallclassId"));
			if (xb == null || !req.json().getAsJsonObject().has("needYz")) {
				return null;
			}
			JsonObject m = member(s, str(xb, "id"), req.userId());
			if (m == null || m.get("isCreator").getAsInt() == 0) {
				return Reply.error(ERR_NOT_MEMBER, "没有权限");
			}
			xb.addProperty("needYz", req.json().getAsJsonObject().get("needYz").getAsInt());
			return Reply.ok(null);
		});
		// TopicRequestUtil.addSmallClassPostTop / deleteSmallClassPostTop: the class's creator pins a
		// post of the class (xbTop, listed by cm=top) and takes the pin back; a pin answers the
		// creator's membership (XbStudent), a take-back nothing
		s.route("POST", "/v3/topic/smallclasses/tops", true, req -> pin(s, req, str(req.json().getAsJsonObject(), "postId"), str(req.json().getAsJsonObject(), "xbId"), 1));
		s.route("DELETE", "/v3/topic/smallclasses/tops", true, req -> pin(s, req, req.param("postId"), req.param("xbId"), 0));
		// TopicRequestUtil.getSmallClassByGroupId (the chat's details): the class of the chat, with its members
		s.route("GET", "/v3/topic/smallclasses", true, req -> {
			if (req.param("groupId") == null) {
				return null;
			}
			JsonObject xb = s.table(SMALL_CLASSES).find("groupId", req.param("groupId"));
			if (xb == null) {
				return Reply.status(404);
			}
			JsonObject out = smallClassOut(s, xb, req.userId());
			out.add("members", students(s, xb, false));
			return Reply.ok(out);
		});
		// TopicRequestUtil.getSmallClass: one class with the reader's membership (and like: getSmallClassAndLike, with=like)
		s.route("GET", "/v3/topic/smallclasses/{smallclassId}", true, req -> {
			JsonObject xb = row(s, SMALL_CLASSES, req.path("smallclassId"));
			// not a class: another route of /v3/topic/smallclasses/... (tops, rankings ...)
			if (xb == null) {
				return null;
			}
			JsonObject out = smallClassOut(s, xb, req.userId());
			return Reply.ok("like".equals(req.param("with")) ? withLike(s, out, req.userId()) : out);
		});
	}

	private static Reply pin(StubServer s, Request req, String postId, String xbId, int xbTop) {
		JsonObject m = member(s, xbId, req.userId());
		if (m == null || m.get("isCreator").getAsInt() == 0) {
			return Reply.error(ERR_NOT_MEMBER, "没有权限");
		}
		JsonObject post = row(s, POSTS, postId);
		if (post == null || !xbId.equals(str(post, "xbId"))) {
			return Reply.status(404);
		}
		synchronized (post) {
			post.addProperty("xbTop", xbTop);
		}
		return Reply.ok(xbTop == 1 ? memberOut(m) : null);
	}

	/** The class's members as UserInfo with their isCreator (the creator 1), or only its admins (the creator). */
	private static JsonArray students(StubServer s, JsonObject xb, boolean admins) {
		JsonArray out = new JsonArray();
		for (JsonObject m : s.table(SMALL_CLASS_STUDENTS).all()) {
			if (str(xb, "id").equals(str(m, "xbId")) && (!admins || m.get("isCreator").getAsInt() > 0)) {
				JsonObject user = s.table(UserRoutes.USERS).get(m.get("studentId").getAsInt()).deepCopy();
				user.add("isCreator", m.get("isCreator"));
				out.add(user);
			}
		}
		return out;
	}

	/** Makes the user a member of the class (the creator: isCreator 1); CardWalletRoutes' sign-up adds the others. */
	static JsonObject addMember(StubServer s, JsonObject xb, int userId, int isCreator) {
		JsonObject member = new JsonObject();
		member.addProperty("xbId", xb.get("id").getAsString());
		member.addProperty("studentId", userId);
		member.add("student", s.table(UserRoutes.USERS).get(userId));
		member.addProperty("isCreator", isCreator);
		member.addProperty("signs", 0);
		member.addProperty("lastSign", 0);
		member.addProperty("dkCtTimes", 0);
		member.addProperty("dkCtMaxTimes", 0);
		member.addProperty("timestamp", System.currentTimeMillis());
		put(s, SMALL_CLASS_STUDENTS, member);
		// and of its chat
		ChatRoutes.joinSmallClassGroup(s, xb.get("groupId").getAsInt(), userId);
		return member;
	}

	static JsonObject member(StubServer s, String xbId, int userId) {
		for (JsonObject m : s.table(SMALL_CLASS_STUDENTS).all()) {
			if (xbId != null && xbId.equals(str(m, "xbId")) && m.get("studentId").getAsInt() == userId) {
				return m;
			}
		}
		return null;
	}

	/** A membership as the app reads it: isDk is 1 once checked in today. */
	private static JsonObject memberOut(JsonObject m) {
		JsonObject out = m.deepCopy();
		out.addProperty("isDk", m.get("lastSign").getAsInt() == today() ? 1 : 0);
		return out;
	}

	/** A class as the app reads it: its member count and the reader's membership (xbStudent). */
	private static JsonObject smallClassOut(StubServer s, JsonObject xb, int userId) {
		JsonObject out = xb.deepCopy();
		int members = 0;
		for (JsonObject m : s.table(SMALL_CLASS_STUDENTS).all()) {
			if (xb.get("id").getAsString().equals(str(m, "xbId"))) {
				members++;
				if (m.get("studentId").getAsInt() == userId) {
					out.add("xbStudent", memberOut(m));
				}
			}
		}
		out.addProperty("stuCount", members);
		// its admins (the creator: its card's 创建者, who leads its posts) and who signed up (the recruiting post's row of them)
		out.add("admins", students(s, xb, true));
		out.add("students", students(s, xb, false));
		return awards(s, out);
	}

	private static JsonArray toArray(List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		for (JsonObject r : rows) {
			out.add(r);
		}
		return out;
	}

	/** The discussions: details with the reader's membership, views, tags, join, check-in, check-in ranking. */
	private static void registerDiscusses(final StubServer s) {
		// TopicRequestUtil.readDiscuss
		s.route("PUT", "/v3/topic/discusses/{discussId}/views", true, req -> {
			JsonObject discuss = s.table(DISCUSSES).find("id", req.path("discussId"));
			if (discuss == null) {
				return Reply.status(404);
			}
			synchronized (discuss) {
				discuss.addProperty("views", (discuss.has("views") ? discuss.get("views").getAsInt() : 0) + 1);
			}
			return Reply.ok(null);
		});
		// TopicRequestUtil.getDiscussTags
		s.route("GET", "/v3/topic/discuss-tags", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : s.table(DISCUSS_TAGS).all()) {
				if (matches(t, "discussId", req.param("discussId"))) {
					out.add(t);
				}
			}
			return Reply.ok(out);
		});
		// TopicRequestUtil.joinDiscuss: a list of {discussId}; answers the user's memberships
		s.route("POST", "/v3/topic/discusses/join", true, req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : req.json().getAsJsonArray()) {
				String discussId = str(e.getAsJsonObject(), "discussId");
				if (s.table(DISCUSSES).find("id", discussId) == null) {
					return Reply.status(404);
				}
				StubServer.Table t = s.table(DISCUSS_STUDENTS);
				synchronized (t) {
					JsonObject r = relation(s, discussId, req.userId());
					if (r == null) {
						r = new JsonObject();
						r.addProperty("discussId", discussId);
						r.add("student", s.table(UserRoutes.USERS).get(req.userId()));
						r.addProperty("signs", 0);
						r.addProperty("lastSign", 0);
						r.addProperty("posts", 0);
						r.addProperty("timestamp", System.currentTimeMillis());
						put(s, DISCUSS_STUDENTS, r);
					}
					out.add(relationOut(r));
				}
			}
			return Reply.ok(out);
		});
		// TopicRequestUtil.getDiscussCard: {"discuss":{"id"}}, a member checks in once a day
		s.route("POST", "/v3/topic/discusses/cards", true, req -> {
			String discussId = str(req.json().getAsJsonObject().getAsJsonObject("discuss"), "id");
			JsonObject r = relation(s, discussId, req.userId());
			if (r == null) {
				return Reply.error(ERR_NOT_MEMBER, "还没加入");
			}
			synchronized (r) {
				if (r.get("lastSign").getAsInt() == today()) {
					return Reply.error(ERR_SIGNED, "今天已打卡");
				}
				r.addProperty("lastSign", today());
				r.addProperty("signs", r.get("signs").getAsInt() + 1);
				return Reply.ok(relationOut(r));
			}
		});
		// TopicRequestUtil.getDiscussCardRunking: members by check-ins (or by posts)
		s.route("GET", "/v3/topic/discusses/card-rankings", true, req -> {
			final String by = "posts".equals(req.param("sort")) ? "posts" : "signs";
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject r : s.table(DISCUSS_STUDENTS).all()) {
				if (matches(r, "discussId", req.param("discussId"))) {
					out.add(relationOut(r));
				}
			}
			out.sort((a, b) -> b.get(by).getAsInt() - a.get(by).getAsInt());
			return Reply.ok(page(out, req.intParam("page", 0)));
		});
		// TopicRequestUtil.getMyInterestDiscuss / getMyJoinDiscussByHot (tag=mine): the discussions
		// the reader joined, in the order joined (the card game's ask, hk, is CardWalletRoutes')
		s.route("GET", "/v3/topic/discusses", true, req -> {
			if (req.param("hk") != null) {
				return null;
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject d : s.table(DISCUSSES).all()) {
				if (!"mine".equals(req.param("tag")) || relation(s, str(d, "id"), req.userId()) != null) {
					out.add(d);
				}
			}
			return Reply.ok(toArray(out));
		});
		// TopicRequestUtil.getCreateSmallClassDiscuss (tag=xiaoban): the discussions a small class
		// can be made in, those the reader joined
		s.route("GET", "/v3/topic/discusses/students", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject d : s.table(DISCUSSES).all()) {
				if (relation(s, str(d, "id"), req.userId()) != null) {
					out.add(d);
				}
			}
			return Reply.ok(toArray(out));
		});
		// TopicRequestUtil.getDiscussRelation: a student's membership of a discussion, or none
		s.route("GET", "/v3/topic/discusses/relations", true, req -> {
			JsonObject r = relation(s, req.param("discussId"), req.intParam("studentId", 0));
			return Reply.ok(r == null ? null : relationOut(r));
		});
		// TopicRequestUtil.getMineDiscussByGroup: the discussions by group (DisscussGroup rows)
		s.route("GET", "/v3/topic/discusses/groups", true, req -> Reply.ok(s.table(GrowthMeRoutes.DISCUSS_GROUPS).all()));
		// TopicRequestUtil.getDiscussDetailsByDiscussId 
		s.route("GET", "/v3/topic/discusses/{discussId}", true, req -> {
			JsonObject discuss = s.table(DISCUSSES).find("id", req.path("discussId"));
			if (discuss == null) {
				// not a discussion: another route of /v3/topic/discusses/... (votes, recommends ...)
				return null;
			}
			JsonObject out = discuss.deepCopy();
			int today = today();
			int cards = 0;
			for (JsonObject r : s.table(DISCUSS_STUDENTS).all()) {
				if (discuss.get("id").getAsString().equals(str(r, "discussId"))) {
					if (r.get("lastSign").getAsInt() == today) {
						cards++;
					}
					if (studentOf(r) == req.userId()) {
						out.add("dbStudent", relationOut(r));
					}
				}
			}
			out.addProperty("dkCount", cards);
			// the flowers sent to it (TopicMoreRoutes' votes) and its place among the discussions by them
			out.addProperty("votes", votes(s, discuss));
			int above = 0;
			for (JsonObject d : s.table(DISCUSSES).all()) {
				above += votes(s, d) > out.get("votes").getAsInt() ? 1 : 0;
			}
			out.addProperty("position", String.valueOf(above + 1));
			return Reply.ok(out);
		});
	}

	private static int votes(StubServer s, JsonObject discuss) {
		int votes = 0;
		for (JsonObject v : s.table(TopicMoreRoutes.VOTES).all()) {
			votes += discuss.get("id").getAsString().equals(str(v, "discussId")) ? v.get("votes").getAsInt() : 0;
		}
		return votes;
	}

	/**
	 * Input for a test or the start: a public discussion in the named group (the group lists of
	 * GrowthMeRoutes), with its hosts (students). Returns its id.
	 */
	public static String addDiscuss(StubServer s, String group, String name, String desc, int... hosts) {
		JsonObject d = new JsonObject();
		d.addProperty("name", name);
		d.addProperty("desc", desc);
		d.addProperty("isPublic", 1);
		JsonArray students = new JsonArray();
		for (int host : hosts) {
			students.add(s.table(UserRoutes.USERS).get(host));
		}
		d.add("students", students);
		put(s, DISCUSSES, d);
		StubServer.Table groups = s.table(GrowthMeRoutes.DISCUSS_GROUPS);
		synchronized (groups) {
			JsonObject g = groups.find("name", group);
			if (g == null) {
				g = new JsonObject();
				g.addProperty("name", group);
				g.add("discusses", new JsonArray());
				groups.put(groups.nextId(), g);
			}
			g.getAsJsonArray("discusses").add(d);
		}
		return d.get("id").getAsString();
	}

	/** errcodes of a check-in: not a member, already checked in today */
	static final int ERR_NOT_MEMBER = 20001;
	static final int ERR_SIGNED = 20002;
	/** errcode of an application to a small class from one who applied or is a member */
	static final int ERR_APPLIED = 20003;

	private static JsonObject relation(StubServer s, String discussId, int userId) {
		for (JsonObject r : s.table(DISCUSS_STUDENTS).all()) {
			if (discussId != null && discussId.equals(str(r, "discussId")) && studentOf(r) == userId) {
				return r;
			}
		}
		return null;
	}

	/** A membership as the app reads it: signed is 1 once checked in today. */
	private static JsonObject relationOut(JsonObject r) {
		JsonObject out = r.deepCopy();
		out.addProperty("signed", r.get("lastSign").getAsInt() == today() ? 1 : 0);
		return out;
	}

	/** Adds the rewards of the post, small class or column (CardWalletRoutes' post-awards), newest first, their count and their sums in candies (awardsPrize) and fen (awardsFen). */
	static JsonObject awards(StubServer s, JsonObject post) {
		List<JsonObject> awards = new ArrayList<JsonObject>();
		long[] sums = new long[2];
		for (JsonObject a : s.table(CardWalletRoutes.POST_AWARDS).all()) {
			if (post.get("id").getAsString().equals(str(a, "postId"))) {
				awards.add(0, a);
				boolean money = "money".equals(str(a, "type"));
				sums[money ? 1 : 0] += Math.round(a.get("amount").getAsDouble() * (money ? 100 : 1));
			}
		}
		post.add("awards", toArray(awards));
		post.addProperty("awardsCount", awards.size());
		post.addProperty("awardsPrize", String.valueOf(sums[0]));
		post.addProperty("awardsFen", sums[1]);
		return post;
	}

	/** A WeChat task as WeiXinTask reads it: each part with the posts written for it (taskId, taskNo), done when they are as many as it asks, and open to one more post a day. */
	private static JsonObject weiXinTask(StubServer s, JsonObject task) {
		JsonObject out = task.deepCopy();
		out.add("_id", task.get("id"));
		out.add("releaseInfo", task.get("student"));
		out.addProperty("studentId", studentOf(task));
		out.add("floorsCount", task.get("commentsCount"));
		int demand = 0;
		int finish = 0;
		for (JsonElement e : out.getAsJsonArray("singleTaskList")) {
			JsonObject part = e.getAsJsonObject();
			List<JsonObject> posts = new ArrayList<JsonObject>();
			boolean today = false;
			for (JsonObject p : s.table(POSTS).all()) {
				if (str(task, "id").equals(str(p, "taskId")) && part.get("taskNo").getAsString().equals(str(p, "taskNo"))) {
					posts.add(p);
					today |= String.valueOf(today()).equals(new java.text.SimpleDateFormat("yyyyMMdd").format(p.get("timestamp").getAsLong()));
				}
			}
			part.add("postList", toArray(posts));
			part.addProperty("finishOnece", posts.size());
			part.addProperty("post", !today);
			demand += part.get("demandOnece").getAsInt();
			finish += Math.min(posts.size(), part.get("demandOnece").getAsInt());
		}
		out.addProperty("demandNum", demand);
		out.addProperty("finishNum", finish);
		return out;
	}

	/** The post with the reader's like of it (like), if any. */
	private static JsonObject withLike(StubServer s, JsonObject post, int userId) {
		JsonObject out = post.deepCopy();
		for (JsonObject l : s.table(LIKES).all()) {
			if (post.get("id").getAsString().equals(str(l, "postId")) && studentOf(l) == userId) {
				out.add("like", l);
			}
		}
		return out;
	}

	/** The reader's like of the comment, or null. */
	private static JsonObject commentLike(StubServer s, String commentId, int userId) {
		for (JsonObject l : s.table(COMMENT_LIKES).all()) {
			if (commentId != null && commentId.equals(str(l, "commentId")) && l.get("studentId").getAsInt() == userId) {
				return l;
			}
		}
		return null;
	}

	private static int studentOf(JsonObject row) {
		return row.getAsJsonObject("student").get("userId").getAsInt();
	}

	private static int today() {
		return Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
	}

	private static Reply addPost(StubServer s, Request req) {
		JsonObject post = req.json().getAsJsonObject().deepCopy();
		if (!post.has("attachments") || post.get("attachments").isJsonNull()) {
			post.add("attachments", new JsonArray());
		}
		post.add("student", s.table(UserRoutes.USERS).get(req.userId()));
		post.addProperty("timestamp", System.currentTimeMillis());
		post.addProperty("commentsCount", 0);
		post.addProperty("likesCount", 0);
		post.addProperty("views", 0);
		put(s, POSTS, post);
		// counted on the writer's membership of the discussion (发帖, the posts ranking)
		JsonObject r = relation(s, str(post, "discussId"), req.userId());
		if (r != null) {
			synchronized (r) {
				r.addProperty("posts", r.get("posts").getAsInt() + 1);
			}
		}
		return Reply.ok(post);
	}

	/** A comment on a row of the table (a post, small class or column), counted on it and kept in "topic_comments". */
	private static Reply addComment(StubServer s, Request req, String table) {
		JsonObject body = req.json().getAsJsonObject();
		JsonObject post = row(s, table, str(body, "postId"));
		if (post == null) {
			return Reply.status(404);
		}
		JsonObject c = body.deepCopy();
		synchronized (post) {
			int count = (post.has("commentsCount") ? post.get("commentsCount").getAsInt() : 0) + 1;
			post.addProperty("commentsCount", count);
			c.addProperty("floor", count);
		}
		c.add("student", s.table(UserRoutes.USERS).get(req.userId()));
		c.addProperty("timestamp", System.currentTimeMillis());
		put(s, COMMENTS, c);
		return Reply.ok(c);
	}

	/** Stores the row under a new key and gives it the 24-digit id the app uses. */
	private static void put(StubServer s, String table, JsonObject row) {
		StubServer.Table t = s.table(table);
		synchronized (t) {
			int key = t.nextId();
			row.addProperty("key", key);
			// the table in the id too: a post, a small class and a column never share one, as the
			// likes, comments and rewards kept for them are found by it (postId)
			row.addProperty("id", String.format("%08x%016x", table.hashCode(), key));
			t.put(key, row);
		}
	}

	private static void countSearch(StubServer s, String words) {
		StubServer.Table t = s.table(SEARCHES);
		synchronized (t) {
			JsonObject row = t.find("words", words);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("words", words);
				row.addProperty("count", 0);
				t.put(t.nextId(), row);
			}
			row.addProperty("count", row.get("count").getAsInt() + 1);
		}
	}

	private static JsonObject row(StubServer s, String table, String id) {
		return id == null ? null : s.table(table).find("id", id);
	}

	/** Removes a comment or like and lowers its post's count. */
	private static Reply remove(StubServer s, String table, String id, String countField) {
		JsonObject row = row(s, table, id);
		if (row == null) {
			return Reply.status(404);
		}
		s.table(table).remove(row.get("key").getAsInt());
		// counted on the post, small class, column or column task it was on
		JsonObject post = null;
		for (String on : new String[] { POSTS, SMALL_CLASSES, ZHUANKANS, TopicMoreRoutes.TASKS }) {
			post = post == null ? row(s, on, str(row, "postId")) : post;
		}
		if (post != null) {
			synchronized (post) {
				post.addProperty(countField, Math.max(0, post.get(countField).getAsInt() - 1));
			}
		}
		return Reply.ok(null);
	}

	private static boolean matches(JsonObject row, String field, String want) {
		return want == null || want.isEmpty() || want.equals(str(row, field));
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static JsonArray page(List<JsonObject> rows, int page) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, page) * PAGE_SIZE;
		for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
			out.add(rows.get(i));
		}
		return out;
	}
}
