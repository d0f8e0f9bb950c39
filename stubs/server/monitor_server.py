# Stand-in for the monitoring service behind app.settings.query.ValvaDexApi: answers each declared call from data.json.
"""Usage: python3 stubs/server/monitor_server.py [port]   (default 8080, on 127.0.0.1 only)

POST /mobile/api/login with an account of data.json returns a session id; every other call must
send it as the header "cookie: wa=<id>". Replies are computed from data.json, the request and the
clock: figures are base + amp * sin(time), events are dated minutes before the request.
"""
import html
import json
import math
import re
import secrets
import sys
import threading
import time
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from types import SimpleNamespace
from urllib.parse import parse_qs, urlsplit

DATA = json.loads(Path(__file__).with_name("data.json").read_text(encoding="utf-8"))
PROJECTS = {p["projectCode"]: p for p in DATA["projects"]}
COMPANIES = {c["id"]: c for c in DATA["companies"]}
SESSIONS = {}  # session id -> account
TOKENS = {}    # accountId -> set of device (FCM) tokens sent at login
LOCK = threading.Lock()

MINUTE = 60000
HISTORYEX_STEP, CUBE_STEP, WPM_STEP, FLUSH_STEP = 10000, 300000, 60000, 5000  # ms
SEVERITY = {"CRITICAL": 5, "WARNING": 3, "INFO": 1}


class HttpError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


# ---- helpers -------------------------------------------------------------------------------

def wave(f, t, key, lo=None, hi=None):
    """base + amp * sin(t) with a one-hour period; key (an oid) shifts the phase."""
    v = f["base"] + f["amp"] * math.sin(2 * math.pi * t / 3600000 + key)
    v = v if lo is None else max(lo, v)
    return v if hi is None else min(hi, v)


def span(params, now):
    etime = int(params.get("etime") or now)
    stime = int(params.get("stime") or etime - 10 * MINUTE)
    return stime, etime


def steps(stime, etime, step):
    step = max(step, (etime - stime) // 3000 + 1)  # at most about 3000 points
    return range(-(-stime // step) * step, etime + 1, step)


def series(f, key, times, lo=0, hi=None):
    return [[t, round(wave(f, t, key, lo, hi), 2)] for t in times]


def csv_ints(text):
    return {int(x) for x in str(text or "").split(",") if x.strip().isdigit()}


def project(ctx, pcode=None):
    pcode = ctx.q.get("pcode") if pcode is None else pcode
    acc = ctx.account
    try:
        p = PROJECTS.get(int(pcode))
    except (TypeError, ValueError):
        p = None
    if p is None or p["projectCode"] not in acc["projects"] + acc["memberships"]:
        raise HttpError(404, "unknown project %s" % pcode)
    return p


def item_name(p, oid):
    for a in p.get("agents", []) + p.get("servers", []):
        if a["oid"] == oid:
            return a["oname"]
    for i in p.get("instances", []):
        if i["oid"] == oid:
            return i["server_name"]
    for w in p.get("workers", []):
        if w["oid"] == oid:
            return w["region_name"]
    return p["name"]


def newest_events(p, now):
    events = sorted(p.get("events", []), key=lambda e: e["minutesAgo"])
    return [(e, now - e["minutesAgo"] * MINUTE) for e in events]


def open_events(p):
    return sum(1 for e in p.get("events", []) if e["status"] == "open")


# ---- login and device token ----------------------------------------------------------------

def project_json(p):
    out = {k: p[k] for k in ("open", "projectCode", "productType", "platform", "name", "apiToken")}
    if "companyId" in p:
        out["company"] = COMPANIES[p["companyId"]]
    return out


def login(ctx):
    body = ctx.body
    acc = next((a for a in DATA["accounts"]
                if a["email"] == body.get("email") and a["password"] == body.get("password")), None)
    if acc is None:
        raise HttpError(401, "wrong e-mail or password")
    sid = secrets.token_hex(16)
    with LOCK:
        SESSIONS[sid] = acc
        if body.get("fcmToken"):
            TOKENS.setdefault(acc["accountId"], set()).add(body["fcmToken"])
    # Own projects come flat; projects shared with the account come nested under "project".
    projects = [project_json(PROJECTS[c]) for c in acc["projects"]]
    projects += [{"role": "member", "project": project_json(PROJECTS[c])} for c in acc["memberships"]]
    return {"cookie": sid, "utcOffset": acc["utcOffset"], "accountId": acc["accountId"], "projects": projects}


def delete_token(ctx):
    account_id, token = int(ctx.groups[0]), ctx.groups[1]
    with LOCK:
        tokens = TOKENS.get(account_id, set())
        if account_id != ctx.account["accountId"] or token not in tokens:
            raise HttpError(404, "unknown device token")
        tokens.discard(token)
    return {"code": 200, "message": "device token removed"}


# ---- APM -----------------------------------------------------------------------------------

def agent_now(a, t):
    if not a["isActive"]:
        return {"tps": 0.0, "res_time": 0, "users": 0, "cpu": 0.0, "heap": 0}
    return {"tps": round(wave(a["tps"], t, a["oid"], 0), 2),
            "res_time": int(wave(a["resTime"], t, a["oid"], 0)),
            "users": int(wave(a["users"], t, a["oid"], 0)),
            "cpu": round(wave(a["cpu"], t, a["oid"], 0, 100), 2),
            "heap": int(wave(a["heapMb"], t, a["oid"], 0) * 1048576)}


def apm_panel(ctx):
    agents = project(ctx).get("agents", [])
    hosts = {a["host"]: a["cores"] for a in agents}
    return {"application": len(agents), "host": len(hosts), "cpu_core": sum(hosts.values()),
            "inactive": sum(1 for a in agents if not a["isActive"]),
            "users": sum(agent_now(a, ctx.now)["users"] for a in agents)}


def apm_agents(ctx):
    out = []
    for a in project(ctx).get("agents", []):
        m = agent_now(a, ctx.now)
        active = m["tps"] * m["res_time"] / 1000  # transactions in flight
        out.append({"oid": a["oid"], "oname": a["oname"], "isActive": a["isActive"],
                    "act_tx": {"normal": round(active * 0.7), "slow": round(active * 0.2),
                               "very_slow": round(active * 0.1)},
                    "tps": m["tps"], "cpu": m["cpu"], "rt_user": m["users"], "res_time": m["res_time"],
                    "heap": {"use": m["heap"]}})
    return out


def apm_dashboard(ctx):
    p = project(ctx, ctx.groups[0])
    rows = []
    for a in p.get("agents", []):
        m = agent_now(a, ctx.now)
        rows.append("<tr><td>%s</td><td>%s</td><td>%.2f</td><td>%d ms</td><td>%.1f %%</td><td>%d MiB</td></tr>" % (
            html.escape(a["oname"]), "active" if a["isActive"] else "inactive",
            m["tps"], m["res_time"], m["cpu"], m["heap"] // 1048576))
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body>"
            "<h2>%s</h2><table border='1'><tr><th>Agent</th><th>State</th><th>TPS</th>"
            "<th>Response</th><th>CPU</th><th>Heap</th></tr>%s</table></body></html>"
            % (html.escape(p["name"]), html.escape(p["name"]), "".join(rows)))


# ---- DB ------------------------------------------------------------------------------------

def db_status(i, t):
    if not i["isActive"]:
        return 30
    return 20 if wave(i["cpu"], t, i["oid"]) >= 80 else 10


def dbx_panel(ctx):
    p = project(ctx)
    states = [db_status(i, ctx.now) for i in p.get("instances", [])]
    return {"total": len(states), "normal": states.count(10), "abnormal": len(states) - states.count(10),
            "alarms": open_events(p)}


def dbx_instances(ctx):
    try:
        p = project(ctx)
    except HttpError:
        return {"code": 400, "message": "unknown project"}
    if "instances" not in p:
        return {"code": 400, "message": "not a database project"}
    return {"code": 200, "instances": [
        {"oid": i["oid"], "server_name": i["server_name"], "isActive": i["isActive"], "ip": i["ip"],
         "port": i["port"], "dbtype": i["dbtype"], "status": db_status(i, ctx.now), "version": i["version"]}
        for i in p["instances"]]}


def flush(ctx):
    """The DB query: rows of the SELECTed counters every 5 s over [stime, etime], at most limit."""
    body = ctx.body
    if body.get("type") != "mxql":
        raise HttpError(400, "only type mxql is known")
    p = project(ctx, body.get("pcode"))
    params = body.get("params") or {}
    mql = params.get("mql", "")
    category = re.search(r"CATEGORY\s+(\S+)", mql)
    select = re.search(r"SELECT\s*\[([^\]]*)\]", mql)
    if not category or not select:
        raise HttpError(400, "mql needs CATEGORY and SELECT [...]")
    columns = [c.strip() for c in select.group(1).split(",") if c.strip()]
    tagload = "TAGLOAD" in mql
    stime, etime = span(params, ctx.now)
    limit = int(params.get("limit") or 1000)
    rows = []
    for t in steps(stime, etime, FLUSH_STEP):
        for i in p.get("instances", []):
            if not i["isActive"] or len(rows) >= limit:
                continue
            row = []
            for c in columns:
                base = 1000 + zlib.crc32(c.encode()) % 9000
                row.append(t if c == "time" else int(wave({"base": base, "amp": base * 0.3}, t, i["oid"], 0)))
            rows.append(row + ([i["oid"], i["server_name"]] if tagload else []))
    return {"category": category.group(1), "columns": columns + (["oid", "oname"] if tagload else []),
            "count": len(rows), "rows": rows}


# ---- SMS (servers) -------------------------------------------------------------------------

def server_now(s, t):
    used = {d["mountPoint"]: round(wave(d["usedPercent"], t, s["oid"], 0, 100), 2) for d in s["disks"]}
    idle = round(wave(s["cpuIdle"], t, s["oid"], 0, 100), 2)
    pused = round(wave(s["memPused"], t, s["oid"], 0, 100), 2)
    if s["paused"]:
        status = "paused"
    elif not s["isActive"]:
        status = "fatal"
    elif 100 - idle >= 90 or pused >= 85 or max(used.values(), default=0) >= 90:
        status = "warning"
    else:
        status = "ok"
    return {"idle": idle, "pused": pused, "used": used, "status": status}


def sm_panel(ctx):
    p = project(ctx)
    servers = p.get("servers", [])
    states = [server_now(s, ctx.now)["status"] for s in servers]
    return {"total": len(servers), "normal": states.count("ok"),
            "inactive": sum(1 for s in servers if not s["isActive"]), "paused": states.count("paused"),
            "abnormal": states.count("warning") + states.count("fatal"), "alarms": open_events(p),
            "os": {"windows": sum(1 for s in servers if "windows" in s["os_name"].lower()),
                   "linux": sum(1 for s in servers if "linux" in s["os_name"].lower())}}


def sm_servers(ctx):
    out = []
    for s in project(ctx).get("servers", []):
        m = server_now(s, ctx.now)
        started = ctx.now - s["startedMinutesAgo"] * MINUTE
        inactive_since = 0 if s["isActive"] else ctx.now - s.get("inactiveMinutesAgo", 0) * MINUTE
        item = {k: s[k] for k in ("oid", "oname", "tags", "os_cpuvendor", "os_arch", "os_memory", "ip",
                                  "public_ip", "version", "isActive", "cpu_cores", "os_name")}
        item.update({"os_status": m["status"], "agent_created": started // 1000, "startTime": started,
                     "inactTime": inactive_since, "actTime": ctx.now if s["isActive"] else inactive_since,
                     "snapshot": {"cpu": {"idle": m["idle"]}, "memory": {"pused": m["pused"]},
                                  "disk": {k: {"usedPercent": v} for k, v in m["used"].items()}}})
        out.append(item)
    return {"code": 200, "servers": out}


def sm_metrics(ctx):
    p = project(ctx)
    oid, kind = int(ctx.groups[0]), ctx.groups[1]
    s = next((s for s in p.get("servers", []) if s["oid"] == oid), None)
    if s is None:
        raise HttpError(404, "unknown server %d" % oid)
    params = json.loads(ctx.q.get("params") or "{}")
    stime, etime = span(params, ctx.now)
    times = steps(stime, etime, HISTORYEX_STEP if kind == "historyex" else CUBE_STEP)
    if "stime" not in params and "etime" not in params:
        times = [ctx.now]  # no span asked: the current figures only, e.g. the disk details
    item = params.get("item")
    if item == "cpu":
        return {"idle": series(s["cpuIdle"], oid, times, 0, 100)}
    if item == "memory":
        return {"pused": series(s["memPused"], oid, times, 0, 100), "total": [[t, s["os_memory"]] for t in times]}
    if item == "networks":
        return {n["name"]: {"total": series(n["total"], oid, times)} for n in s["nics"]}
    if item == "disks":
        out = {}
        for d in s["disks"]:
            used = series(d["usedPercent"], oid, times, 0, 100)
            out[d["mountPoint"]] = {
                "deviceId": d["deviceId"], "mountPoint": d["mountPoint"], "fileSystem": d["fileSystem"],
                "blksize": str(d["blksize"]), "alarmEnabled": str(d["alarmEnabled"]).lower(),
                "ioPercent": series(d["ioPercent"], oid, times, 0, 100),
                "usedSpace": [[t, int(d["totalSpace"] * v / 100)] for t, v in used],
                "freeSpace": [[t, d["totalSpace"] - int(d["totalSpace"] * v / 100)] for t, v in used],
                "totalSpace": [[t, d["totalSpace"]] for t, _ in used]}
        return out
    raise HttpError(400, "item must be cpu, memory, disks or networks")


def infra_events(ctx):
    p = project(ctx)
    size = int(json.loads(ctx.q.get("params") or "{}").get("pageSize", 15))
    events = newest_events(p, ctx.now)
    data = [{"id": e["id"], "triggerId": zlib.crc32(e["title"].encode()) % 10000, "status": e["status"] == "open",
             "oid": e["oid"], "pcode": p["projectCode"], "title": e["title"],
             "snapshot": json.dumps({e["metricName"]: e["metricValue"]}) if e["metricName"] else "",
             "createTime": t, "severity": SEVERITY.get(e["level"], 1)} for e, t in events[:size]]
    return {"data": data, "iTotalRecords": len(events)}


# ---- CPM -----------------------------------------------------------------------------------

def kube_panel(ctx):
    pods = project(ctx).get("pods", [])
    available = sum(1 for x in pods if x["stopped"] == 0 and x["waiting"] == 0)
    return {"stat": {"nodes": len({x["node"] for x in pods}),
                     "running_containers": sum(x["running"] for x in pods),
                     "stopped_containers": sum(x["stopped"] for x in pods),
                     "waiting_containers": sum(x["waiting"] for x in pods),
                     "desired_pod": len(pods), "available_pod": available,
                     "unavailable_pod": len(pods) - available}}


# ---- WPM -----------------------------------------------------------------------------------

def wpm_workers(ctx):
    return [{"oid": w["oid"], "region_name": w["region_name"]} for w in project(ctx).get("workers", [])]


def wpm_config(ctx):
    p = project(ctx)
    wanted = csv_ints(ctx.q.get("oid"))
    return {str(w["oid"]): [{k: c[k] for k in ("request_id", "worker_oid", "url", "name")}
                            for c in p.get("checks", []) if c["worker_oid"] == w["oid"]]
            for w in p.get("workers", []) if w["oid"] in wanted}


def wpm_cache(ctx):
    return [{"request_id": c["request_id"], "status": c["status"]} for c in project(ctx).get("checks", [])]


def wpm_stat(ctx):
    """Delay of the asked request id on the asked workers: {<ms>: {<worker oid>: {elapsed}}}."""
    body = ctx.body
    p = project(ctx, body.get("pcode"))
    params = body.get("params") or {}
    workers = csv_ints(body.get("oid"))
    wanted = params.get("filterval")
    checks = [c for c in p.get("checks", []) if c["worker_oid"] in workers
              and (wanted in (None, "") or c["request_id"] == int(wanted))]
    stime, etime = span(params, ctx.now)
    out = {}
    for t in steps(stime, etime, WPM_STEP):
        point = {str(c["worker_oid"]): {"elapsed": int(wave(c["elapsed"], t, c["request_id"], 1))} for c in checks}
        if point:
            out[str(t)] = point
    return out


# ---- alert history (APM, DB, WPM, CPM) -----------------------------------------------------

def alert_history(ctx):
    body = ctx.body
    p = project(ctx, body.get("pcode"))
    size = int(body.get("size") or 30)
    search = str(body.get("search") or "").lower()
    content = []
    for e, t in newest_events(p, ctx.now):
        oname = item_name(p, e["oid"])
        if search and search not in (e["title"] + " " + e["message"] + " " + oname).lower():
            continue
        key = "%d-%d" % (p["projectCode"], e["id"])
        content.append({
            "id": e["id"], "uuid": str(uuid.uuid5(uuid.NAMESPACE_URL, key)), "hash": zlib.crc32(key.encode()),
            "eventTime": t, "updateTime": t if e["status"] == "open" else t + 5 * MINUTE,
            "pcode": p["projectCode"], "oid": e["oid"], "oname": oname, "okind": 0, "okindName": "",
            "onode": 0, "onodeName": "", "product": p["productType"], "title": e["title"],
            "message": e["message"], "level": e["level"], "metricValue": e["metricValue"],
            "metricName": e["metricName"], "metricThreshold": e["metricThreshold"],
            "escalation": e["level"] == "CRITICAL", "process": 0, "actCount": 1, "status": e["status"],
            "offmessage": "" if e["status"] == "open" else "recovered", "tagCount": False,
            "systemEvent": e["metricName"] == "", "disabled": False, "notAvailable": False})
    return {"content": content[:size], "totalElements": len(content), "size": size, "number": 0}


# ---- dispatch ------------------------------------------------------------------------------

# method, URL path, query "type" (None: any), query "path" pattern, handler
ROUTES = [
    ("POST", r"/mobile/api/login", None, None, login),
    ("DELETE", r"/account/(\d+)/mobile/([^/]+)", None, None, delete_token),
    ("GET", r"/yard/api", "panel", r"", apm_panel),
    ("GET", r"/yard/api", "mobile", r"/agents", apm_agents),
    ("GET", r"/yard/api", "dbx", r"panel", dbx_panel),
    ("GET", r"/yard/api", "dbx", r"/instance_list/last", dbx_instances),
    ("GET", r"/yard/api", "sm", r"panel", sm_panel),
    ("GET", r"/yard/api", "sm", r"/sm", sm_servers),
    ("GET", r"/yard/api", "sm", r"/oid/(\d+)/(historyex|cube)", sm_metrics),
    ("GET", r"/yard/api", "kube", r"/panel", kube_panel),
    ("GET", r"/yard/api/wpm", "agent", r"", wpm_workers),
    ("GET", r"/yard/api/wpm", "agent", r"webcheck_config", wpm_config),
    ("GET", r"/yard/api/wpm", "agent", r"cache", wpm_cache),
    ("POST", r"/yard/api/wpm", None, None, wpm_stat),
    ("POST", r"/yard/api/flush", None, None, flush),
    ("GET", r"/noti/api", "noti/sm", r"/event_history", infra_events),
    ("POST", r"/noti/api/alert/history", None, None, alert_history),
    ("GET", r"/v2/project/apm/(\d+)/mobile/dashboard", None, None, apm_dashboard),
]


def session(cookie_header):
    for part in (cookie_header or "").split(";"):
        name, _, value = part.strip().partition("=")
        if name == "wa" and value:
            with LOCK:
                return SESSIONS.get(value)
    return None


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get("content-length") or 0)
        raw = self.rfile.read(length) if length else b""
        try:
            for method, path, qtype, qpath, handler in ROUTES:
                m = re.fullmatch(path, url.path)
                if method != self.command or not m:
                    continue
                groups = m.groups()
                if qtype is not None:
                    qm = re.fullmatch(qpath, q.get("path", ""))
                    if q.get("type") != qtype or not qm:
                        continue
                    groups += qm.groups()
                account = session(self.headers.get("cookie"))
                if handler is not login and account is None:
                    raise HttpError(401, "no live session: send header cookie: wa=<session>")
                try:
                    body = json.loads(raw) if raw.strip() else {}
                except ValueError:
                    raise HttpError(400, "body is not JSON")
                ctx = SimpleNamespace(q=q, body=body, groups=groups, account=account,
                                      now=int(time.time() * 1000))
                self.reply(200, handler(ctx))
                return
            raise HttpError(404, "no such call: %s %s" % (self.command, self.path))
        except HttpError as e:
            self.reply(e.status, {"code": e.status, "message": str(e)})
        except (ValueError, TypeError, AttributeError) as e:
            self.reply(400, {"code": 400, "message": "bad request: %s" % e})

    def reply(self, status, obj):
        if isinstance(obj, str):
            data, kind = obj.encode("utf-8"), "text/html; charset=utf-8"
        else:
            data, kind = json.dumps(obj).encode("utf-8"), "application/json; charset=utf-8"
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_DELETE = handle_any


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("monitor stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
