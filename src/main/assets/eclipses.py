"""Fills the eclipse and observer tables of Database.db (made from Database.sql first).

Run in src/main/assets with Debian's python3 and python3-erfa:  /usr/bin/python3 eclipses.py Database.db
Sun: ERFA epv00 (with annual aberration); Moon: ERFA moon98 (Meeus' ELP series); both in the
true equator and equinox of date (pnm06a). Every eclipse from 2025 to the full moon after 2027's last
new moon (12 January 2028) gets one row: the elements at the whole TD hour nearest greatest eclipse
and their hourly rates (central differences over two hours), in the column order DatabaseHelper
reads them.
"""
import math
import sqlite3
import sys

import erfa
import numpy as np

KM_AU = 149597870.7
EARTH_KM = 6378.14                      # equatorial radius, as EclipseCalculator divides heights
FLATTENING = 1 / 298.257                # IAU 1976 figure of the Earth
K_PEN, K_UMB = 0.2725076, 0.2722810     # Moon's radius in Earth radii (penumbral / umbral)
SUN_KM = math.tan(math.radians(959.63 / 3600)) * KM_AU
START, END = erfa.cal2jd(2025, 1, 1), erfa.cal2jd(2028, 1, 1)
MUHARRAM_1446 = 2460497.456             # conjunction of 5 July 2024 22:57 UT, start of Muharram 1446
MONTH = 29.530589


def bodies(jd):
    """Sun and Moon vectors in Earth radii, true equator and equinox of date, at TT jd."""
    pvh, pvb = erfa.epv00(jd, 0.0)
    sun = -pvh[0]                       # the Sun's own motion in the light time is a few km
    dist = np.linalg.norm(sun)
    v = pvb[1] * 0.0057755183           # Earth's velocity / c
    sun = erfa.ab(sun / np.linalg.norm(sun), v, dist, math.sqrt(1 - v @ v)) * dist
    npb = erfa.pnm06a(jd, 0.0)
    scale = KM_AU / EARTH_KM
    return npb @ sun * scale, npb @ erfa.moon98(jd, 0.0)[0] * scale


def radec(vec):
    return math.atan2(vec[1], vec[0]), math.asin(vec[2] / np.linalg.norm(vec))


def solar(jd):
    """Besselian elements x, y, d, mu, l1, l2, tan f1 and tan f2 (angles in degrees)."""
    sun, moon = bodies(jd)
    g = sun - moon
    gn = np.linalg.norm(g)
    a, d = radec(g)
    ex = np.array([-math.sin(a), math.cos(a), 0.0])
    ey = np.array([-math.sin(d) * math.cos(a), -math.sin(d) * math.sin(a), math.cos(d)])
    z = moon @ (g / gn)
    f1 = math.asin((SUN_KM / EARTH_KM + K_PEN) / gn)
    f2 = math.asin((SUN_KM / EARTH_KM - K_UMB) / gn)
    mu = math.degrees(erfa.gst06a(jd, 0.0, jd, 0.0) - a) % 360
    return [moon @ ex, moon @ ey, math.degrees(d), mu, z * math.tan(f1) + K_PEN / math.cos(f1),
            z * math.tan(f2) - K_UMB / math.cos(f2), math.tan(f1), math.tan(f2)]


def lunar(jd):
    """Moon about the shadow axis x, y, radii l1, l2, l3, Moon's radius s, hour angle h and
    declination d of the Moon, all in degrees (radii by Danjon's rule)."""
    sun, moon = bodies(jd)
    ra, da = radec(-sun)
    rm, dm = radec(moon)
    x = math.cos(dm) * math.sin(rm - ra)
    y = math.sin(dm) * math.cos(da) - math.cos(dm) * math.sin(da) * math.cos(rm - ra)
    distance, sun_distance = np.linalg.norm(moon), np.linalg.norm(sun)
    moon_parallax, sun_parallax = math.asin(1 / distance), math.asin(1 / sun_distance)
    sun_radius = math.asin(SUN_KM / EARTH_KM / sun_distance)
    s = math.asin(K_PEN / distance)
    umbra = 1.01 * moon_parallax - sun_radius + sun_parallax
    penumbra = 1.01 * moon_parallax + sun_radius + sun_parallax
    h = erfa.gst06a(jd, 0.0, jd, 0.0) - rm
    return [math.degrees(v) for v in (x, y, penumbra + s, umbra + s, umbra - s, s)] + \
        [math.degrees(h) % 360, math.degrees(dm)]


def closest(elements, jd):
    """TT of least distance of the Moon from the shadow axis near jd (golden-section search)."""
    lo, hi = jd - 1.5, jd + 1.5
    r = (math.sqrt(5) - 1) / 2
    while hi - lo > 1e-6:
        m1, m2 = hi - r * (hi - lo), lo + r * (hi - lo)
        if math.hypot(*elements(m1)[:2]) < math.hypot(*elements(m2)[:2]):
            hi = m2
        else:
            lo = m1
    return (lo + hi) / 2


def row(elements, jd, solar_row):
    """Hijri date, reference hour, Gregorian date, type code, elements and hourly rates."""
    angles = (3,) if solar_row else (6,)
    greatest = elements(jd)
    ref = round(jd * 24) / 24
    year, month, day, fraction = erfa.jd2cal(ref + 1e-6, 0.0)
    t0 = round(fraction * 24)
    now, before, after = elements(ref), elements(ref - 1 / 24), elements(ref + 1 / 24)
    rates = [((b - a + 180) % 360 - 180) / 2 if i in angles else (b - a) / 2
             for i, (a, b) in enumerate(zip(before, after))]
    months = (jd - MUHARRAM_1446) / MONTH
    lunation = round(months) - 1 if solar_row else math.floor(months)
    hijri = [min(int((months - lunation) * MONTH) + 1, 30), lunation % 12 + 1, 1446 + lunation // 12, t0]
    gregorian = [int(day), int(month), int(year)]
    if solar_row:
        kind = 1 if math.hypot(*greatest[:2]) > 1 else (3 if greatest[5] < 0 else 2)
        return hijri + gregorian + [kind] + now[:7] + rates[:6] + [now[7]]
    distance = math.hypot(*greatest[:2])
    kind = 3 if distance < greatest[4] else (2 if distance < greatest[3] else 1)
    return hijri + now + gregorian + [kind] + rates


def main(path):
    db = sqlite3.connect(path)
    db.execute("DELETE FROM jad_dur_adlu_iqlim_rukyah")
    for lat in range(91):
        u = math.atan((1 - FLATTENING) * math.tan(math.radians(lat))) if lat < 90 else math.pi / 2
        # stored for southern latitudes; DatabaseHelper makes the sine positive for northern ones
        db.execute("INSERT INTO jad_dur_adlu_iqlim_rukyah VALUES (?, ?, ?)",
                   (lat, -(1 - FLATTENING) * math.sin(u), math.cos(u)))
    db.execute("DELETE FROM jad_dur_gerhana_bulan")
    db.execute("DELETE FROM jad_dur_gerhana_matahari")
    new_moon = 2460675.436                  # 29 December 2024 22:27 UT
    while new_moon < END[0] + END[1]:
        for elements, table, jd, limit in ((solar, "matahari", new_moon, lambda e: 1 + e[4]),
                                           (lunar, "bulan", new_moon + MONTH / 2, lambda e: e[2])):
            jd = closest(elements, jd)
            e = elements(jd)
            if START[0] + START[1] <= jd and math.hypot(e[0], e[1]) < limit(e):
                values = row(elements, jd, elements is solar)
                db.execute("INSERT INTO jad_dur_gerhana_%s VALUES (%s)" % (table, ",".join("?" * len(values))),
                           values)
                print(table, values[:8] if elements is solar else values[:4] + values[12:16])
        new_moon += MONTH
    db.commit()
    db.close()


if __name__ == "__main__":
    main(sys.argv[1] if len(sys.argv) > 1 else "Database.db")
