/*
 * Stand-in server routes for the rest of the topic screens (TopicAction, ${HOST}/v3/topic/...):
 * reports, topic messages, complaints, votes, dream challenges and tasks, the dream background,
 * treasure hunts and the writer ranking. What the app sends is kept in tables and answered from them; the posts are
 * TopicRoutes' "topic_posts".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public final class TopicMoreRoutes implements StubServer.Module {
	static final String REPORTS = "topic_reports";
	/** A writer's experience for each recommended post, and the experience of one level. */
	static final int WRITER_EXP = 10;
	static final int WRITER_LEVEL_EXP = 20;
	/** Per user: how many of each news feed ("mine", "task", "fan") had come when it was marked read. */
	static final String NEWS_READ = "topic_news_read";
	static final String DRAFTS = "topic_drafts";
	/** Dream and column tasks (ZhuanKanTask rows). */
	static final String TASKS = "topic_zhuankan_tasks";
	static final String DUOBAOS = "topic_duobaos";
	static final String DUOBAO_ORDERS = "topic_duobao_orders";
	/** Votes (flowers) for a pupil ("celebrityId") or a discussion ("discussId"), each with its voter. */
	static final String VOTES = "topic_votes";
	/** Titles taken by a top-three voter: rows {studentId, celebrityId | discussId}. */
	static final String VOTE_TITLES = "topic_vote_titles";
	/** VIP records by userId (Vip rows); a user without one is no VIP. */
	static final String VIPS = "vips";
	/** Candy a vote costs (VoteActivity.FEE_VOTES), and the free votes of a VIP a day. */
	static final int VOTE_FEE = 10;
	static final int VIP_FREE_VOTES = 5;
	static final long WEEK = 7L * 24 * 3600 * 1000;
	/** The dream challenges (Challenge rows, id in "_id"): input for a test or the start. */
	static final String CHALLENGES = "topic_challenges";
	/** Too little candy or money for a task's reward (CreateTaskActivity opens the wallet). */
	static final int TASK_TOO_LITTLE = 412;
	static final String COMPLAIN_POSTS = "topic_complain_posts";
	static final String COMPLAIN_COMMENTS = "topic_complain_comments";
	static final String COMPLAIN_COMMENT_LIKES = "topic_complain_comment_likes";
	/** The complaint weeklies (ComplainWeekly rows), newest last: input for a test or the start. */
	static final String COMPLAIN_WEEKLIES = "topic_complain_weeklies";

	@Override
	public void register(final StubServer s) {
		complaints(s);
		recommends(s);
		duobaos(s);
		votes(s);
		challenges(s);
		tasks(s);
		rankings(s);
		// TopicRequestUtil.senReportAndComplaint: {type, defendantId, postId?, zktId?, desc?}
		s.route("POST", "/v3/topic/reports", true, req -> {
			JsonObject report = req.json().getAsJsonObject().deepCopy();
			report.addProperty("reporterId", req.userId());
			put(s, REPORTS, report);
			return Reply.ok(report);
		});
		// topic news: GET (pk=mine / pk=task / sgl=fan; getTopicDynamic sends neither), PUT marks a feed read
		s.route("GET", "/v3/topic/news", true, req -> Reply.ok(page(news(s, req.userId(), feed(req)), req.intParam("page", 0) + 1)));
		s.route("PUT", "/v3/topic/news", true, req -> {
			String feed = feed(req);
			JsonObject read = readRow(s, req.userId());
			synchronized (read) {
				read.addProperty(feed, news(s, req.userId(), feed).size());
			}
			return Reply.ok(null);
		});
		// TopicRequestUtil.getMyTopicPostMsgByUserId: TopicMsgAmount
		s.route("GET", "/v3/topic/news/count", true, req -> {
			JsonObject read = readRow(s, req.userId());
			JsonObject out = new JsonObject();
			synchronized (read) {
				out.addProperty("news", news(s, req.userId(), "mine").size());
				out.addProperty("read", read.has("mine") ? read.get("mine").getAsInt() : 0);
				out.addProperty("taskNews", news(s, req.userId(), "task").size());
				out.addProperty("taskRead", read.has("task") ? read.get("task").getAsInt() : 0);
				out.addProperty("fanNews", news(s, req.userId(), "fan").size());
				out.addProperty("fanRead", read.has("fan") ? read.get("fan").getAsInt() : 0);
			}
			return Reply.ok(out);
		});
		// post drafts kept on the server per device: savePostDrafts, getPostDrafts, editPostDrafts, deleteDrafts
		// (a device with no ANDROID_ID saves none and asks for "null", as getPostDrafts writes it)
		s.route("POST", "/v3/topic/drafts", true, req -> {
			JsonObject d = req.json().getAsJsonObject().deepCopy();
			d.addProperty("studentId", req.userId());
			return Reply.ok(put(s, DRAFTS, d));
		});
		s.route("GET", "/v3/topic/drafts", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject d : s.table(DRAFTS).all()) {
				if (d.get("studentId").getAsInt() == req.userId() && (req.param("deviceId") == null || req.param("deviceId").equals(String.valueOf(str(d, "deviceId"))))) {
					out.add(d);
				}
			}
			Collections.reverse(out);
			return Reply.ok(page(out, req.intParam("page", 0) + 1));
		});
		s.route("PUT", "/v3/topic/drafts/{id}", true, req -> {
			JsonObject d = s.table(DRAFTS).find("id", req.path("id"));
			if (d == null) {
				return Reply.status(404);
			}
			d.add("draft", req.json().getAsJsonObject().get("draft"));
			return Reply.ok(null);
		});
		s.route("DELETE", "/v3/topic/drafts/{id}", true, req -> {
			JsonObject d = s.table(DRAFTS).find("id", req.path("id"));
			if (d == null) {
				return Reply.status(404);
			}
			s.table(DRAFTS).remove(d.get("key").getAsInt());
			return Reply.ok(null);
		});
	}

	private static void complaints(final StubServer s) {
		// TopicRequestUtil.addComplainPost: the TopicPost as the body
		s.route("POST", "/v3/topic/complain-posts", true, req -> {
			JsonObject post = req.json().getAsJsonObject().deepCopy();
			if (!post.has("attachments") || post.get("attachments").isJsonNull()) {
				post.add("attachments", new JsonArray());
			}
			post.add("student", s.table(UserRoutes.USERS).get(req.userId()));
			post.addProperty("timestamp", System.currentTimeMillis());
			post.addProperty("commentsCount", 0);
			post.addProperty("likesCount", 0);
			post.addProperty("views", 0);
			return Reply.ok(put(s, COMPLAIN_POSTS, post));
		});
		// TopicRequestUtil.getComplainTopicPost: all, sort=newest|hot, tag=mates, studentId; pages from 0
		s.route("GET", "/v3/topic/complain-posts", true, req -> {
			List<Integer> mates = new ArrayList<Integer>();
			for (JsonObject m : s.table(RelationRoutes.MATES).all()) {
				if (m.get("studentId").getAsInt() == req.userId()) {
					mates.add(m.get("mateId").getAsInt());
				}
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : s.table(COMPLAIN_POSTS).all()) {
				int author = p.getAsJsonObject("student").get("userId").getAsInt();
				if ((req.intParam("studentId", 0) <= 0 || author == req.intParam("studentId", 0))
						&& (!"mates".equals(req.param("tag")) || mates.contains(author))) {
					out.add(p);
				}
			}
			Collections.reverse(out);
			if ("hot".equals(req.param("sort"))) {
				out.sort((a, b) -> b.get("likesCount").getAsInt() + b.get("commentsCount").getAsInt()
						- a.get("likesCount").getAsInt() - a.get("commentsCount").getAsInt());
			}
			return Reply.ok(page(out, req.intParam("page", 0) + 1));
		});
		// a complaint's comments: addComplainPostComment(Msg) ({postId, content}), getComplainPostCommentBySort
		for (String path : new String[] { "/v3/topic/complain-posts/comments", "/v3/topic/complain-posts/at-comments" }) {
			s.route("POST", path, true, req -> {
				JsonObject c = req.json().getAsJsonObject().deepCopy();
				JsonObject post = s.table(COMPLAIN_POSTS).find("id", str(c, "postId"));
				if (post == null) {
					return Reply.status(404);
				}
				synchronized (post) {
					int count = post.get("commentsCount").getAsInt() + 1;
					post.addProperty("commentsCount", count);
					c.addProperty("floor", count);
				}
				c.add("student", s.table(UserRoutes.USERS).get(req.userId()));
				c.addProperty("likes", 0);
				c.addProperty("timestamp", System.currentTimeMillis());
				return Reply.ok(put(s, COMPLAIN_COMMENTS, c));
			});
		}
		s.route("GET", "/v3/topic/complain-posts/comments", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : s.table(COMPLAIN_COMMENTS).all()) {
				if (String.valueOf(req.param("postId")).equals(str(c, "postId"))
						&& (req.intParam("studentId", 0) <= 0 || c.getAsJsonObject("student").get("userId").getAsInt() == req.intParam("studentId", 0))) {
					JsonObject mine = c.deepCopy();
					for (JsonObject l : s.table(COMPLAIN_COMMENT_LIKES).all()) {
						if (c.get("id").getAsString().equals(str(l, "commentId")) && l.get("studentId").getAsInt() == req.userId()) {
							mine.add("myLike", l.get("id"));
						}
					}
					out.add(mine);
				}
			}
			if ("newest".equals(req.param("sort"))) {
				Collections.reverse(out);
			}
			return Reply.ok(page(out, req.intParam("page", 0) + 1));
		});
		// addComplainPostCommentLike ({commentId}) / deleteComplainPostCommentLike
		s.route("POST", "/v3/topic/complain-posts/comment-likes", true, req -> {
			JsonObject c = s.table(COMPLAIN_COMMENTS).find("id", str(req.json().getAsJsonObject(), "commentId"));
			if (c == null) {
				return Reply.status(404);
			}
			synchronized (c) {
				for (JsonObject l : s.table(COMPLAIN_COMMENT_LIKES).all()) {
					if (c.get("id").getAsString().equals(str(l, "commentId")) && l.get("studentId").getAsInt() == req.userId()) {
						return Reply.ok(l);
					}
				}
				c.addProperty("likes", c.get("likes").getAsInt() + 1);
			}
			JsonObject like = new JsonObject();
			like.add("commentId", c.get("id"));
			like.addProperty("studentId", req.userId());
			return Reply.ok(put(s, COMPLAIN_COMMENT_LIKES, like));
		});
		s.route("DELETE", "/v3/topic/complain-posts/comment-likes/{likeId}", true, req -> {
			JsonObject like = s.table(COMPLAIN_COMMENT_LIKES).find("id", req.path("likeId"));
			if (like == null || like.get("studentId").getAsInt() != req.userId()) {
				return Reply.status(404);
			}
			s.table(COMPLAIN_COMMENT_LIKES).remove(like.get("key").getAsInt());
			JsonObject c = s.table(COMPLAIN_COMMENTS).find("id", str(like, "commentId"));
			if (c != null) {
				synchronized (c) {
					c.addProperty("likes", Math.max(0, c.get("likes").getAsInt() - 1));
				}
			}
			return Reply.ok(null);
		});
		// readComplainPost and getComplainPostDetailByPostId
		s.route("PUT", "/v3/topic/complain-posts/{postId}/views", true, req -> {
			JsonObject post = s.table(COMPLAIN_POSTS).find("id", req.path("postId"));
			if (post == null) {
				return Reply.status(404);
			}
			synchronized (post) {
				post.addProperty("views", post.get("views").getAsInt() + 1);
			}
			return Reply.ok(null);
		});
		s.route("GET", "/v3/topic/complain-posts/{postId}", true, req -> {
			JsonObject post = s.table(COMPLAIN_POSTS).find("id", req.path("postId"));
			return post == null ? Reply.status(404) : Reply.ok(post);
		});
		// complaint news (getComplainNews, tag=mine): comments others left on the user's complaints,
		// newest first; setComplainNewsRead marks them read, deleteComplainNewsRead drops the read ones
		s.route("GET", "/v3/topic/complain-news", true, req -> {
			List<JsonObject> all = complainNews(s, req.userId());
			JsonObject read = readRow(s, req.userId());
			int cleared = read.has("complainCleared") ? read.get("complainCleared").getAsInt() : 0;
			List<JsonObject> out = new ArrayList<JsonObject>(all.subList(0, all.size() - Math.min(cleared, all.size())));
			return Reply.ok(page(out, req.intParam("page", 0) + 1));
		});
		s.route("PUT", "/v3/topic/complain-news", true, req -> {
			JsonObject read = readRow(s, req.userId());
			synchronized (read) {
				read.addProperty("complain", complainNews(s, req.userId()).size());
			}
			return Reply.ok(null);
		});
		s.route("DELETE", "/v3/topic/complain-news", true, req -> {
			JsonObject read = readRow(s, req.userId());
			synchronized (read) {
				read.addProperty("complainCleared", read.has("complain") ? read.get("complain").getAsInt() : 0);
			}
			return Reply.ok(null);
		});
		// TopicRequestUtil.getComplainWeekly: the newest weekly, or none
		s.route("GET", "/v3/topic/complain-weeklies", true, req -> {
			List<JsonObject> all = s.table(COMPLAIN_WEEKLIES).all();
			return Reply.ok(all.isEmpty() ? null : all.get(all.size() - 1));
		});
		// TopicRequestUtil.getComplainMsgCount: comments others left on the user's complaints
		s.route("GET", "/v3/topic/complain-news/count", true, req -> {
			int news = complainNews(s, req.userId()).size();
			JsonObject read = readRow(s, req.userId());
			JsonObject out = new JsonObject();
			out.addProperty("news", news);
			out.addProperty("read", read.has("complain") ? read.get("complain").getAsInt() : 0);
			return Reply.ok(out);
		});
	}

	/**
	 * Input for a test or the start: a treasure hunt that the user ownerId puts up, of shares shares
	 * at price candy each, at most limit shares a pupil. Returns its id. In the DuoBao, amount is
	 * the shares in all and numbers the shares taken so far (DuoBaoDetailActivity adds an order's
	 * amount to numbers).
	 */
	public static String addDuoBao(StubServer s, int ownerId, String title, int price, int shares, int limit) {
		JsonObject d = new JsonObject();
		d.add("student", s.table(UserRoutes.USERS).get(ownerId));
		d.addProperty("title", title);
		d.addProperty("content", title);
		d.addProperty("price", price);
		d.addProperty("amount", shares);
		d.addProperty("limit", limit);
		d.addProperty("numbers", 0);
		d.addProperty("index", -1);
		d.add("attachments", new JsonArray());
		d.addProperty("timestamp", System.currentTimeMillis());
		return put(s, DUOBAOS, d).get("id").getAsString();
	}

	private static void duobaos(final StubServer s) {
		// TopicRequestUtil.getDuoBaoListData: newest first, with the reader's shares; pages from 0
		s.route("GET", "/v3/topic/duobaos", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject d : s.table(DUOBAOS).all()) {
				out.add(duobao(s, d, req.userId()));
			}
			Collections.reverse(out);
			return Reply.ok(page(out, req.intParam("page", 0) + 1));
		});
		// TopicRequestUtil.getDuoBaoOrderListData: the orders of one treasure hunt, newest first
		s.route("GET", "/v3/topic/duobaos/orders", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject o : s.table(DUOBAO_ORDERS).all()) {
				if (o.get("duobaoId").getAsString().equals(req.param("duobaoId"))) {
					out.add(o);
				}
			}
			Collections.reverse(out);
			return Reply.ok(page(out, req.intParam("page", 0) + 1));
		});
		// WalletRequestUtil.buyDuoBaoOrderByduobaoId {duobaoId, amount}: paid in candy; 403 for too
		// little candy, 409 past the shares left or the pupil's limit; the last share draws the winner
		s.route("POST", "/v3/studymate/duobao-orders", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject d = s.table(DUOBAOS).find("id", str(body, "duobaoId"));
			int amount = body.get("amount").getAsInt();
			if (d == null) {
				return Reply.status(404);
			}
			JsonObject w = CardWalletRoutes.wallet(s, req.userId());
			synchronized (d) {
				int sold = d.get("numbers").getAsInt();
				if (amount <= 0 || d.has("winner") || sold + amount > d.get("amount").getAsInt()
						|| mine(s, d, req.userId()) + amount > d.get("limit").getAsInt()) {
					return Reply.status(409);
				}
				synchronized (w) {
					long cost = (long) amount * d.get("price").getAsInt();
					if (w.get("prize").getAsLong() < cost) {
						return Reply.status(CardWalletRoutes.TOO_LITTLE);
					}
					w.addProperty("prize", w.get("prize").getAsLong() - cost);
				}
				JsonObject order = new JsonObject();
				order.add("duobaoId", d.get("id"));
				order.addProperty("studentId", req.userId());
				order.addProperty("amount", amount);
				order.add("student", s.table(UserRoutes.USERS).get(req.userId()));
				order.addProperty("timestamp", System.currentTimeMillis());
				put(s, DUOBAO_ORDERS, order);
				d.addProperty("numbers", sold + amount);
				if (sold + amount == d.get("amount").getAsInt()) {
					draw(s, d);
				}
				return Reply.ok(order);
			}
		});
	}

	/** The winner: the owner of a share drawn at random among all sold. */
	private static void draw(StubServer s, JsonObject d) {
		int share = new java.util.Random().nextInt(d.get("amount").getAsInt());
		for (JsonObject o : s.table(DUOBAO_ORDERS).all()) {
			if (o.get("duobaoId").getAsString().equals(d.get("id").getAsString())) {
				share -= o.get("amount").getAsInt();
				if (share < 0) {
					JsonObject student = o.getAsJsonObject("student");
					JsonObject winner = new JsonObject();
					winner.add("id", student.get("userId"));
					winner.add("name", student.get("userName"));
					winner.addProperty("amount", mine(s, d, student.get("userId").getAsInt()));
					winner.addProperty("timestamp", System.currentTimeMillis());
					d.add("winner", winner);
					return;
				}
			}
		}
	}

	private static int mine(StubServer s, JsonObject d, int userId) {
		int n = 0;
		for (JsonObject o : s.table(DUOBAO_ORDERS).all()) {
			if (o.get("duobaoId").getAsString().equals(d.get("id").getAsString()) && o.get("studentId").getAsInt() == userId) {
				n += o.get("amount").getAsInt();
			}
		}
		return n;
	}

	private static JsonObject duobao(StubServer s, JsonObject d, int userId) {
		synchronized (d) {
			JsonObject out = d.deepCopy();
			out.addProperty("myAmount", mine(s, d, userId));
			return out;
		}
	}

	private static void votes(final StubServer s) {
		// StudyMateResquestUtil.getMeVipInfo: the user's VIP record, or one that has expired
		s.route("GET", "/v3/studymate/me/vip", true, req -> {
			JsonObject vip = s.table(VIPS).get(req.userId());
			if (vip == null) {
				vip = new JsonObject();
				vip.addProperty("expired", 1);
			}
			return Reply.ok(vip);
		});
		// TopicRequestUtil.postMateVotes ({celebrity:{id}, votes}) and postDiscussVotes ({discuss:{id}, votes})
		s.route("POST", "/v3/topic/students/votes", true, req -> vote(s, req, "celebrityId", "celebrity"));
		s.route("POST", "/v3/topic/discusses/votes", true, req -> vote(s, req, "discussId", "discuss"));
		// getMateVotesRank / getDiscussVotesRank: voters by their votes, this week's or (tag=total) all
		s.route("GET", "/v3/topic/students/votes", true, req -> Reply.ok(page(voteRanks(s, req, "celebrityId"), req.intParam("page", 0) + 1)));
		s.route("GET", "/v3/topic/discusses/votes", true, req -> Reply.ok(page(voteRanks(s, req, "discussId"), req.intParam("page", 0) + 1)));
		// setMateVotesChengHao / setDiscussVotesChengHao: only a voter of this week's top three takes the title
		s.route("POST", "/v3/topic/medals/positions", true, req -> title(s, req, "celebrityId", "celebrity"));
		s.route("POST", "/v3/topic/medals/discusses", true, req -> title(s, req, "discussId", "discuss"));
	}

	private static Reply vote(StubServer s, Request req, String key, String object) {
		JsonObject body = req.json().getAsJsonObject();
		int votes = body.get("votes").getAsInt();
		if (votes <= 0 || !body.has(object)) {
			return Reply.status(400);
		}
		String target = body.getAsJsonObject(object).get("id").getAsString();
		JsonObject w = CardWalletRoutes.wallet(s, req.userId());
		JsonObject vip = s.table(VIPS).get(req.userId());
		synchronized (w) {
			int free = 0;
			if (vip != null && vip.get("expired").getAsInt() != 1) {
				// a VIP's free votes are counted per day
				boolean today = vip.has("lastVote") && vip.get("lastVote").getAsLong() / (24L * 3600 * 1000) == System.currentTimeMillis() / (24L * 3600 * 1000);
				int used = today ? vip.get("votes").getAsInt() : 0;
				free = Math.min(votes, Math.max(0, VIP_FREE_VOTES - used));
				vip.addProperty("votes", used + free);
				vip.addProperty("lastVote", System.currentTimeMillis());
			}
			long cost = (long) (votes - free) * VOTE_FEE;
			if (w.get("prize").getAsLong() < cost) {
				return Reply.status(CardWalletRoutes.TOO_LITTLE);
			}
			w.addProperty("prize", w.get("prize").getAsLong() - cost);
			JsonObject v = new JsonObject();
			v.addProperty(key, target);
			v.addProperty("votes", votes);
			v.addProperty("freeVotes", free);
			v.addProperty("voterId", req.userId());
			// the voter as the ranking rows show them: a user who set no picture has an empty avatar
			JsonObject voter = s.table(UserRoutes.USERS).get(req.userId()).deepCopy();
			if (!voter.has("avatar")) {
				voter.addProperty("avatar", "");
			}
			v.add("student", voter);
			v.addProperty("timestamp", System.currentTimeMillis());
			put(s, VOTES, v);
			// a post's flowers (sendFollowers' postId) count on the post too
			JsonObject post = body.has("postId") ? s.table(TopicRoutes.POSTS).find("id", str(body, "postId")) : null;
			if (post != null) {
				synchronized (post) {
					post.addProperty("followers", (post.has("followers") ? post.get("followers").getAsInt() : 0) + votes);
				}
			}
			if ("celebrityId".equals(key)) {
				JsonObject star = s.table(UserRoutes.USERS).get(Integer.parseInt(target));
				if (star != null) {
					synchronized (star) {
						star.addProperty("votes", (star.has("votes") ? star.get("votes").getAsInt() : 0) + votes);
					}
				}
			}
			return Reply.ok(v);
		}
	}

	/** VoteRank rows {student, totalVotes, votes (this week's flowers)} for the target, most votes first. */
	private static List<JsonObject> voteRanks(StubServer s, Request req, String key) {
		boolean total = "total".equals(req.param("tag"));
		long since = System.currentTimeMillis() - WEEK;
		java.util.Map<Integer, JsonObject> ranks = new java.util.LinkedHashMap<Integer, JsonObject>();
		for (JsonObject v : s.table(VOTES).all()) {
			if (!String.valueOf(req.param(key)).equals(str(v, key)) || !total && v.get("timestamp").getAsLong() < since) {
				continue;
			}
			JsonObject rank = ranks.get(v.get("voterId").getAsInt());
			if (rank == null) {
				rank = new JsonObject();
				rank.add("student", v.get("student"));
				rank.addProperty("totalVotes", "0");
				rank.addProperty("votes", 0);
				ranks.put(v.get("voterId").getAsInt(), rank);
			}
			rank.addProperty("totalVotes", String.valueOf(Integer.parseInt(rank.get("totalVotes").getAsString()) + v.get("votes").getAsInt()));
			rank.addProperty("votes", rank.get("votes").getAsInt() + (v.get("timestamp").getAsLong() >= since ? v.get("votes").getAsInt() : 0));
		}
		List<JsonObject> out = new ArrayList<JsonObject>(ranks.values());
		out.sort((a, b) -> Integer.parseInt(b.get("totalVotes").getAsString()) - Integer.parseInt(a.get("totalVotes").getAsString()));
		return out;
	}

	private static Reply title(StubServer s, Request req, String key, String object) {
		String target = req.json().getAsJsonObject().getAsJsonObject(object).get("id").getAsString();
		List<JsonObject> ranks = voteRanksOf(s, key, target, System.currentTimeMillis() - WEEK);
		for (int i = 0; i < ranks.size() && i < 3; i++) {
			if (ranks.get(i).getAsJsonObject("student").get("userId").getAsInt() == req.userId()) {
				JsonObject t = new JsonObject();
				t.addProperty("studentId", req.userId());
				t.addProperty(key, target);
				return Reply.ok(put(s, VOTE_TITLES, t));
			}
		}
		return Reply.status(403);
	}

	private static List<JsonObject> voteRanksOf(StubServer s, String key, String target, long since) {
		java.util.Map<Integer, int[]> sums = new java.util.LinkedHashMap<Integer, int[]>();
		java.util.Map<Integer, JsonObject> students = new java.util.HashMap<Integer, JsonObject>();
		for (JsonObject v : s.table(VOTES).all()) {
			if (target.equals(str(v, key)) && v.get("timestamp").getAsLong() >= since) {
				int voter = v.get("voterId").getAsInt();
				sums.computeIfAbsent(voter, k -> new int[1])[0] += v.get("votes").getAsInt();
				students.put(voter, v.getAsJsonObject("student"));
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (java.util.Map.Entry<Integer, int[]> e : sums.entrySet()) {
			JsonObject r = new JsonObject();
			r.add("student", students.get(e.getKey()));
			r.addProperty("total", e.getValue()[0]);
			out.add(r);
		}
		out.sort((a, b) -> b.get("total").getAsInt() - a.get("total").getAsInt());
		return out;
	}

	/**
	 * Input for a test or the start: a dream challenge in a discussion (its dream base), with its task
	 * requirements (rqstd) and the title its dreams take (dreamTitle), open until endTmp. Returns its id.
	 */
	public static String addChallenge(StubServer s, String discussId, String title, String desc, String rqstd, String dreamTitle, long endTmp) {
		JsonObject c = new JsonObject();
		c.addProperty("title", title);
		c.addProperty("desc", desc);
		c.addProperty("rqstd", rqstd);
		c.addProperty("dreamTitle", dreamTitle);
		c.addProperty("discussId", discussId);
		c.add("discussName", s.table(TopicRoutes.DISCUSSES).find("id", discussId).get("name"));
		c.addProperty("endTmp", endTmp);
		c.add("picList", new JsonArray());
		c.add("awardsInfo", new JsonArray());
		String id = put(s, CHALLENGES, c).get("id").getAsString();
		c.addProperty("_id", id);
		return id;
	}

	private static void challenges(final StubServer s) {
		// TopicRequestUtil.getChallengeDreamList: newest first, pages from 0
		s.route("GET", "/v3/topic/zhuankans/dream-challenges", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : s.table(CHALLENGES).all()) {
				out.add(challenge(s, c, req.userId()));
			}
			Collections.reverse(out);
			return Reply.ok(page(out, req.intParam("page", 0) + 1));
		});
		// TopicRequestUtil.getChallengeDream(id, userid)
		s.route("GET", "/v3/topic/challenges", true, req -> {
			JsonObject c = s.table(CHALLENGES).find("id", req.param("id"));
			return c == null ? Reply.status(404) : Reply.ok(challenge(s, c, req.intParam("userid", req.userId())));
		});
	}

	/** The challenge with its dreams so far (columns made with its challengeId) and the user's own. */
	private static JsonObject challenge(StubServer s, JsonObject c, int userId) {
		JsonObject out = c.deepCopy();
		int dreams = 0;
		out.addProperty("challenge", false);
		for (JsonObject zk : s.table(TopicRoutes.ZHUANKANS).all()) {
			if (c.get("id").getAsString().equals(str(zk, "challengeId"))) {
				dreams++;
				if (zk.has("student") && zk.getAsJsonObject("student").get("userId").getAsInt() == userId) {
					out.addProperty("challenge", true);
					out.add("dreamId", zk.get("id"));
				}
			}
		}
		out.addProperty("challengeNum", dreams);
		return out;
	}

	private static void tasks(final StubServer s) {
		// createTask (open to limitPeople pupils), createTaskByUser (to directUserId), createDreamTask
		// (for a column): the reward (type 1 flowers, 2 candy, 3 fen) is taken from the creator at
		// once; it asks for as many posts (demandNum) as pupils
		for (String path : new String[] { "/v3/topic/zhuankan-tasks", "/v3/topic/zhuankan-tasks/direct", "/v3/topic/zhuankan-tasks/dream" }) {
			s.route("POST", path, true, req -> {
				JsonObject task = req.json().getAsJsonObject().deepCopy();
				String field = task.get("type").getAsInt() == 3 ? "fen" : task.get("type").getAsInt() == 2 ? "prize" : null;
				if (field != null) {
					JsonObject w = CardWalletRoutes.wallet(s, req.userId());
					synchronized (w) {
						long amount = task.get("amount").getAsLong();
						if (w.get(field).getAsLong() < amount) {
							return Reply.error(TASK_TOO_LITTLE, "余额不足");
						}
						w.addProperty(field, w.get(field).getAsLong() - amount);
					}
				}
				JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
				task.addProperty("studentId", req.userId());
				task.add("studentName", user.get("userName"));
				task.addProperty("timestamp", System.currentTimeMillis());
				task.addProperty("status", 0);
				task.add("demandNum", task.get("limitPeople"));
				task.addProperty("finishNum", 0);
				task.addProperty("views", 0);
				task.addProperty("commentsCount", 0);
				if (!task.has("name") || task.get("name").isJsonNull()) {
					task.add("name", task.get("desc"));
				}
				return Reply.ok(put(s, TASKS, task));
			});
		}
		// the task lists: sgl mine (made by or given to the user), mineCreate, mineAccept (given to the
		// user), mineWx (WeiXin tasks: kept elsewhere); cptn=cards the open tasks of others; by column
		s.route("GET", "/v3/topic/zhuankan-tasks", true, req -> {
			String sgl = req.param("sgl");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : s.table(TASKS).all()) {
				boolean made = t.get("studentId").getAsInt() == req.userId();
				boolean given = t.has("directUserId") && t.get("directUserId").getAsInt() == req.userId();
				boolean keep;
				if (req.param("zhuankanId") != null) {
					keep = req.param("zhuankanId").equals(str(t, "zhuankanId"));
				} else if ("cards".equals(req.param("cptn"))) {
					keep = !made && (!t.has("directUserId") || t.get("directUserId").getAsInt() <= 0);
				} else if ("mineCreate".equals(sgl)) {
					keep = made;
				} else if ("mineAccept".equals(sgl)) {
					keep = given;
				} else if ("mineWx".equals(sgl)) {
					keep = false;
				} else {
					keep = made || given;
				}
				if (keep) {
					out.add(t);
				}
			}
			Collections.reverse(out);
			return Reply.ok(req.param("page") == null ? toArray(out) : page(out, req.intParam("page", 0) + 1));
		});
		// TaskDetailActivity: getDreamTaskDetail, the task as the lists give it (another word after
		// the path, such as "students", goes on)
		s.route("GET", "/v3/topic/zhuankan-tasks/{id}", true, req -> {
			JsonObject t = s.table(TASKS).find("id", req.path("id"));
			return t == null ? null : Reply.ok(t);
		});
		// getDreamTaskCompleteList (zhuankanTaskId): who did the task, by the posts written for it (zktId)
		s.route("GET", "/v3/topic/zhuankan-tasks/students", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : s.table(TopicRoutes.POSTS).all()) {
				if (req.param("zhuankanTaskId").equals(str(p, "zktId"))) {
					JsonObject done = new JsonObject();
					done.add("postTitle", p.get("title"));
					done.add("studentName", p.getAsJsonObject("student").get("userName"));
					done.add("studentHeadImg", p.getAsJsonObject("student").get("avatar"));
					done.add("timestamp", p.get("timestamp"));
					out.add(done);
				}
			}
			return Reply.ok(toArray(out));
		});
	}

	/** The talk tab: the write button's count of open tasks, the likes ranking and the dream rankings. */
	private static void rankings(final StubServer s) {
		// TopicRequestUtil.getWritePostTaskCount: ZhuanKanTask {undo: open tasks of the user's own
		// columns, undoSt: open tasks given to the user}
		s.route("GET", "/v3/topic/me/tasks", true, req -> {
			int undo = 0;
			int undoSt = 0;
			for (JsonObject t : s.table(TASKS).all()) {
				if (t.get("status").getAsInt() == 0) {
					JsonObject zk = t.has("zhuankanId") ? s.table(TopicRoutes.ZHUANKANS).find("id", str(t, "zhuankanId")) : null;
					undo += zk != null && zk.getAsJsonObject("student").get("userId").getAsInt() == req.userId() ? 1 : 0;
					undoSt += t.has("directUserId") && t.get("directUserId").getAsInt() == req.userId() ? 1 : 0;
				}
			}
			JsonObject out = new JsonObject();
			out.addProperty("undo", undo);
			out.addProperty("undoSt", undoSt);
			return Reply.ok(out);
		});
		// getStudentsLikeAmount (page): the pupils by the likes their posts got this week, most
		// first; getStudentLikeAmount (studentId): one pupil's, position -1 when unranked
		s.route("GET", "/v3/topic/like-students", true, req -> {
			List<JsonObject> ranked = new ArrayList<JsonObject>();
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				JsonObject a = likeAmount(s, user);
				if (a.getAsJsonArray("likes").size() > 0) {
					ranked.add(a);
				}
			}
			ranked.sort((a, b) -> b.getAsJsonArray("likes").size() - a.getAsJsonArray("likes").size());
			for (int i = 0; i < ranked.size(); i++) {
				ranked.get(i).addProperty("position", i + 1);
			}
			if (req.param("studentId") != null) {
				for (JsonObject a : ranked) {
					if (str(a.getAsJsonObject("student"), "userId").equals(req.param("studentId"))) {
						return Reply.ok(a);
					}
				}
				JsonObject none = likeAmount(s, s.table(UserRoutes.USERS).get(req.intParam("studentId", 0)));
				none.addProperty("position", -1);
				return Reply.ok(none);
			}
			return Reply.ok(page(ranked, req.intParam("page", 0) + 1));
		});
		// getMyDreamRankingStudent (sgl dreamScore: the likes on the chapters of the pupil's
		// columns) and getMyLoveRankingStudent (sgl dreamLove, ax: the flowers voted for the
		// pupil): the pupil with the value and its place among the pupils, 0 when it has none
		s.route("GET", "/v3/topic/dreams/{id}/rankings", true, req -> {
			String field = "dreamLove".equals(req.param("sgl")) ? "ax" : "score";
			JsonObject me = s.table(UserRoutes.USERS).get(req.pathInt("id"));
			if (me == null) {
				return Reply.status(404);
			}
			int mine = dreamValue(s, req.pathInt("id"), field);
			int above = 0;
			for (JsonObject user : s.table(UserRoutes.USERS).all()) {
				above += dreamValue(s, user.get("userId").getAsInt(), field) > mine ? 1 : 0;
			}
			JsonObject out = me.deepCopy();
			out.addProperty(field, mine);
			out.addProperty("position", mine > 0 ? above + 1 : 0);
			return Reply.ok(out);
		});
		// TopicRequestUtil.setDreamLevelBg: {"khsBgIndex"}, the dream background the pupil picks, kept
		// on the user (the card tab's guard reads it back from the user)
		s.route("PUT", "/v3/topic/dreams/level-bg", true, req -> {
			JsonObject user = s.table(UserRoutes.USERS).get(req.userId());
			synchronized (user) {
				user.addProperty("khsBgIndex", str(req.json().getAsJsonObject(), "khsBgIndex"));
			}
			return Reply.ok(null);
		});
	}

	/** A pupil's LikeAmount: the student, posts written and the likes their posts got this week. */
	private static JsonObject likeAmount(StubServer s, JsonObject user) {
		int id = user.get("userId").getAsInt();
		int posts = 0;
		JsonArray likes = new JsonArray();
		for (JsonObject p : s.table(TopicRoutes.POSTS).all()) {
			if (p.getAsJsonObject("student").get("userId").getAsInt() == id) {
				posts++;
				for (JsonObject l : s.table(TopicRoutes.LIKES).all()) {
					if (p.get("id").getAsString().equals(str(l, "postId")) && (!l.has("timestamp") || l.get("timestamp").getAsLong() > System.currentTimeMillis() - WEEK)) {
						likes.add(l);
					}
				}
			}
		}
		JsonObject a = new JsonObject();
		a.add("student", user);
		a.addProperty("posts", String.valueOf(posts));
		a.add("likes", likes);
		a.addProperty("totalLikes", String.valueOf(likes.size()));
		return a;
	}

	private static int dreamValue(StubServer s, int userId, String field) {
		int value = 0;
		if ("ax".equals(field)) {
			for (JsonObject v : s.table(VOTES).all()) {
				value += String.valueOf(userId).equals(str(v, "celebrityId")) ? v.get("votes").getAsInt() : 0;
			}
			return value;
		}
		for (JsonObject p : s.table(TopicRoutes.POSTS).all()) {
			JsonObject zk = p.has("zkId") ? s.table(TopicRoutes.ZHUANKANS).find("id", str(p, "zkId")) : null;
			if (zk != null && zk.getAsJsonObject("student").get("userId").getAsInt() == userId) {
				value += p.get("likesCount").getAsInt();
			}
		}
		return value;
	}

	private static JsonArray toArray(List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		for (JsonObject r : rows) {
			out.add(r);
		}
		return out;
	}

	/** TopicRequestUtil.updateTopicPostRecommend: marks a post recommended (value 1) or not (0). */
	private static void recommends(final StubServer s) {
		s.route("PUT", "/v3/topic/posts/{postId}/recommend", true, req -> {
			JsonObject post = s.table(TopicRoutes.POSTS).find("id", req.path("postId"));
			if (post == null) {
				return Reply.status(404);
			}
			synchronized (post) {
				post.add("recommend", req.json().getAsJsonObject().get("value"));
			}
			return Reply.ok(null);
		});
		// TopicRequestUtil.updateTopicPostTop: a discussion's host pins the post (value 1) or not (0)
		s.route("PUT", "/v3/topic/posts/{postId}/top", true, req -> {
			JsonObject post = s.table(TopicRoutes.POSTS).find("id", req.path("postId"));
			if (post == null) {
				return Reply.status(404);
			}
			synchronized (post) {
				post.add("top", req.json().getAsJsonObject().get("value"));
			}
			return Reply.ok(null);
		});
	}

	/**
	 * The writer ranking (RelationRoutes' recommend-students with tag=exp, TopicRequestUtil.
	 * getRecommendExpStudent(List)): with a page, the pupils who wrote recommended posts, most first,
	 * each with topic {recommend, posts, exp, level}; without, the user with the same.
	 */
	static Reply writers(StubServer s, Request req) {
		if (req.param("page") == null) {
			return Reply.ok(writer(s, req.userId(), s.table(UserRoutes.USERS).get(req.userId())));
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject user : s.table(UserRoutes.USERS).all()) {
			JsonObject w = writer(s, req.userId(), user);
			if (w.getAsJsonObject("topic").get("recommend").getAsInt() > 0) {
				out.add(w);
			}
		}
		out.sort((a, b) -> b.getAsJsonObject("topic").get("recommend").getAsInt() - a.getAsJsonObject("topic").get("recommend").getAsInt());
		return Reply.ok(page(out, req.intParam("page", 0) + 1));
	}

	static JsonObject writer(StubServer s, int me, JsonObject user) {
		int id = user.get("userId").getAsInt();
		int posts = 0;
		int recommended = 0;
		for (JsonObject p : s.table(TopicRoutes.POSTS).all()) {
			if (p.getAsJsonObject("student").get("userId").getAsInt() == id) {
				posts++;
				recommended += p.has("recommend") && p.get("recommend").getAsInt() > 0 ? 1 : 0;
			}
		}
		JsonObject topic = new JsonObject();
		topic.addProperty("posts", String.valueOf(posts));
		topic.addProperty("recommend", String.valueOf(recommended));
		topic.addProperty("exp", recommended * WRITER_EXP);
		topic.addProperty("level", recommended * WRITER_EXP / WRITER_LEVEL_EXP);
		topic.addProperty("maxExp", (recommended * WRITER_EXP / WRITER_LEVEL_EXP + 1) * WRITER_LEVEL_EXP);
		// the highest level of the pupil's puzzle tasks: the puzzle screen lets a pupil have that many
		int zcMaxLv = 0;
		for (JsonObject task : s.table(GrowthMeRoutes.DISCUSS_TASKS).all()) {
			if (task.get("studentId").getAsInt() == id) {
				zcMaxLv = Math.max(zcMaxLv, task.get("level").getAsInt());
			}
		}
		topic.addProperty("zcMaxLv", zcMaxLv);
		JsonObject out = user.deepCopy();
		out.add("topic", topic);
		for (JsonObject f : s.table(RelationRoutes.FANS).all()) {
			if (f.get("studentId").getAsInt() == me && f.get("starId").getAsInt() == id) {
				out.add("myFan", f.deepCopy());
			}
		}
		if (out.has("myFan")) {
			// 1: the writer follows the user too
			boolean both = false;
			for (JsonObject f : s.table(RelationRoutes.FANS).all()) {
				both |= f.get("studentId").getAsInt() == id && f.get("starId").getAsInt() == me;
			}
			out.getAsJsonObject("myFan").addProperty("status", both ? 1 : 0);
		}
		return out;
	}

	/** Comments others left on the user's complaints, as TopicMsg rows, newest first. */
	private static List<JsonObject> complainNews(StubServer s, int userId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.table(COMPLAIN_COMMENTS).all()) {
			JsonObject post = s.table(COMPLAIN_POSTS).find("id", str(c, "postId"));
			if (post != null && post.getAsJsonObject("student").get("userId").getAsInt() == userId
					&& c.getAsJsonObject("student").get("userId").getAsInt() != userId) {
				JsonObject m = msg("comment", post, c.getAsJsonObject("student"), c.get("timestamp").getAsLong());
				m.add("postTitle", post.get("content"));
				m.add("comment", c);
				out.add(m);
			}
		}
		Collections.reverse(out);
		return out;
	}

	private static String feed(Request req) {
		return "fan".equals(req.param("sgl")) ? "fan" : req.param("pk") == null ? "dynamic" : req.param("pk");
	}

	private static JsonObject readRow(StubServer s, int userId) {
		StubServer.Table t = s.table(NEWS_READ);
		synchronized (t) {
			JsonObject row = t.get(userId);
			if (row == null) {
				row = new JsonObject();
				t.put(userId, row);
			}
			return row;
		}
	}

	/**
	 * The user's news, newest first, made from what others did: comments and likes on the user's
	 * posts ("mine"), new fans ("fan"); tasks given to the user ("task") from the dream task table.
	 * "dynamic" (getTopicDynamic) is what the user did: posts written, comments, likes and follows.
	 */
	static List<JsonObject> news(StubServer s, int userId, String feed) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if ("fan".equals(feed)) {
			for (JsonObject f : s.table(RelationRoutes.FANS).all()) {
				if (f.get("starId").getAsInt() == userId) {
					out.add(msg("fan", null, s.table(UserRoutes.USERS).get(f.get("studentId").getAsInt()), 0));
				}
			}
		} else if ("dynamic".equals(feed)) {
			for (JsonObject p : s.table(TopicRoutes.POSTS).all()) {
				if (p.getAsJsonObject("student").get("userId").getAsInt() == userId) {
					out.add(msg("post", p, p.getAsJsonObject("student"), p.get("timestamp").getAsLong()));
				}
			}
			for (String table : new String[] { TopicRoutes.COMMENTS, TopicRoutes.LIKES }) {
				for (JsonObject c : s.table(table).all()) {
					JsonObject post = s.table(TopicRoutes.POSTS).find("id", str(c, "postId"));
					if (post != null && c.getAsJsonObject("student").get("userId").getAsInt() == userId) {
						JsonObject m = msg(table.equals(TopicRoutes.COMMENTS) ? "comment" : "like", post, c.getAsJsonObject("student"),
								c.has("timestamp") ? c.get("timestamp").getAsLong() : 0);
						if (table.equals(TopicRoutes.COMMENTS)) {
							m.add("comment", c);
						}
						out.add(m);
					}
				}
			}
			for (JsonObject f : s.table(RelationRoutes.FANS).all()) {
				if (f.get("studentId").getAsInt() == userId) {
					JsonObject m = msg("fan", null, s.table(UserRoutes.USERS).get(userId), 0);
					m.add("star", s.table(UserRoutes.USERS).get(f.get("starId").getAsInt()));
					out.add(m);
				}
			}
			out.sort((a, b) -> Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong()));
		} else if ("task".equals(feed)) {
			for (JsonObject t : s.table(TASKS).all()) {
				if (t.has("directUserId") && t.get("directUserId").getAsInt() == userId) {
					JsonObject m = msg("task", null, s.table(UserRoutes.USERS).get(t.get("studentId").getAsInt()), t.get("timestamp").getAsLong());
					m.add("postId", t.get("id"));
					m.add("postTitle", t.get("name"));
					m.addProperty("postType", 3);
					out.add(m);
				}
			}
		} else {
			for (String table : new String[] { TopicRoutes.COMMENTS, TopicRoutes.LIKES }) {
				for (JsonObject c : s.table(table).all()) {
					JsonObject post = s.table(TopicRoutes.POSTS).find("id", str(c, "postId"));
					int sender = c.getAsJsonObject("student").get("userId").getAsInt();
					if (post != null && sender != userId && post.getAsJsonObject("student").get("userId").getAsInt() == userId) {
						JsonObject m = msg(table.equals(TopicRoutes.COMMENTS) ? "comment" : "like", post, c.getAsJsonObject("student"),
								c.has("timestamp") ? c.get("timestamp").getAsLong() : 0);
						if (table.equals(TopicRoutes.COMMENTS)) {
							m.add("comment", c);
						}
						out.add(m);
					}
				}
			}
			out.sort((a, b) -> Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong()));
		}
		// notices the server itself sends a user, given as input: rows {userId, feed, type, postTitle, sender}, such as
		// "createDream", which invites a pupil to file a dream column
		for (JsonObject n : s.table("topic_notices").all()) {
			if (n.get("userId").getAsInt() == userId && feed.equals(str(n, "feed"))) {
				out.add(n);
			}
		}
		Collections.reverse(out);
		return out;
	}

	private static JsonObject msg(String type, JsonObject post, JsonObject sender, long timestamp) {
		JsonObject m = new JsonObject();
		m.addProperty("type", type);
		if (post != null) {
			m.add("postId", post.get("id"));
			m.add("postTitle", post.get("title"));
			m.addProperty("postType", 0);
		}
		m.add("sender", sender);
		m.addProperty("timestamp", timestamp);
		return m;
	}

	/** Stores the row under a new key and gives it the 24-digit id the app uses. */
	static JsonObject put(StubServer s, String table, JsonObject row) {
		StubServer.Table t = s.table(table);
		synchronized (t) {
			int key = t.nextId();
			row.addProperty("key", key);
			row.addProperty("id", String.format("%024x", key));
			t.put(key, row);
		}
		return row;
	}

	static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static JsonArray page(List<JsonObject> rows, int page) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, page - 1) * TopicRoutes.PAGE_SIZE;
		for (int i = from; i < rows.size() && i < from + TopicRoutes.PAGE_SIZE; i++) {
			out.add(rows.get(i));
		}
		return out;
	}
}
